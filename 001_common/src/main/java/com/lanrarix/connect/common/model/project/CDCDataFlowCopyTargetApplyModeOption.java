/*
 * Lists the copy apply modes. Each mode pairs with the keyword getXmlKeyword returns, such as
 * "append" for APPEND.
 */
package com.lanrarix.connect.common.model.project;

public enum CDCDataFlowCopyTargetApplyModeOption {
    TRUNCATE("deleteontarget"),
    APPEND("append"),
    SOURCE("sourcecorrect"),
    TARGET("targetcorrect");

    String xmlKeyword;

    CDCDataFlowCopyTargetApplyModeOption(String xmlKeyword)
    {
        this.xmlKeyword = xmlKeyword;
    }

    public String getXmlKeyword()
    {
        return xmlKeyword;
    }
}
