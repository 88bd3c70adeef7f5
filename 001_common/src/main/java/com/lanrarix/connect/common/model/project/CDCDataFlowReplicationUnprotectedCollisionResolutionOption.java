/*
 * Lists the two collision resolutions. Each pairs with the XML keyword getXmlKeyword returns,
 * which are the same strings as the copy modes SOURCE and TARGET.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowReplicationUnprotectedCollisionResolutionOption {

    SOURCE("sourcecorrect"),
    TARGET("targetcorrect");

    String xmlKeyword;

    CDCDataFlowReplicationUnprotectedCollisionResolutionOption(String xmlKeyword)
    {
        this.xmlKeyword = xmlKeyword;
    }

    public String getXmlKeyword()
    {
        return xmlKeyword;
    }
}
