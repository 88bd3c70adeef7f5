package com.lanrarix.connect.common.adapter;

import com.lanrarix.connect.common.exceptions.CommitException;
import com.lanrarix.connect.common.model.project.LogReader;
import com.lanrarix.connect.common.model.project.OmniProject;
import com.lanrarix.connect.common.model.project.Project;
import com.lanrarix.connect.common.model.project.ProjectDelta;
import com.lanrarix.connect.common.model.server.JobExecutionServer;
import com.lanrarix.connect.common.service.ProjectClient;
import com.melrotra.cdclistener.client.error.CDCListenerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import omnienterprise.client.generic.config.ValidationMessage;
import omnienterprise.security.ScrambleException;

/**
 * Creates Network, Dataflow and Delta objects to create an OmniProject from a Project.
 *  Network  A collection of elements that describe the job execution <host>s for all dataflows in an OmniProject.
 * 	Dataflow A collection of job objects. Job objects contain the information needed to replicate and capture data between databases
 * 	Delta Stores additional information about mappings, tables, dataflows and other OmniEnterprise/Share objects
 */

public class CDCProject2ShareDataFlow
{
    /**
     * The three adapters and the result object are created once per instance, so repeated
     * conversions fill the same OmniProject.
     */
    private final CDCProject2Network networkAdapter;
    private final CDCProject2Dataflow dataflowAdapter;
    private final CDCProject2Delta deltaAdapter;
    private final  OmniProject omniProject;

    /**
     * 
     * @param project Project is useful for creating CCE projects. It represents a CCE CDC metadata model.
     * @param projectDelta ProjectDelta is response object for project delta. It represents a CCE CDC metadata delta model. A project delta specifies how a CCE project should be changed.
     * @param logReaderByDataConnectionList Stores the Log reader options for each Volume.
     */
    public CDCProject2ShareDataFlow(Project project, ProjectDelta projectDelta, Map<String,HashMap<String, LogReader>> logReaderByDataConnectionList)
    {
        omniProject = new OmniProject();
        networkAdapter = new CDCProject2Network(project, logReaderByDataConnectionList);
        dataflowAdapter = new CDCProject2Dataflow(project);
        deltaAdapter = new CDCProject2Delta(projectDelta);

    }

    /*************************************************** PUBLIC METHODS **************************************************/

    /**
     * 	Create an OmniProject object from the input Project.
     * 	@throws CommitException if the conversion fails with a CDCListenerException
     * 	@param incompleteDataflows list contains incomplete dataflow(dataflows which contain objects for which PK is missing)
     * 	@param mappingDelimiter the delimiter used for mappings
     * 	@param projectClient the project service
     * 	@throws ScrambleException
     *	@return omniProject A object that contains all the model data required to be commit into an OmniEnterprise Model object.
     */

    public OmniProject convertProjectToOmniProject(List<String> incompleteDataflows, String mappingDelimiter, ProjectClient projectClient) throws ScrambleException, CDCListenerException
    {
        try{
            // The network conversion runs first because it builds the DBMS servers per dataflow.
            // The dataflow conversion on the next line reads them.
            omniProject.setNetwork(networkAdapter.convertProjectToNetwork(incompleteDataflows, projectClient));
            omniProject.setDataflow(dataflowAdapter.convertCDCProjectToDataflow(networkAdapter.getDbmsServersByCdcDataflow(), incompleteDataflows, mappingDelimiter, projectClient));
            omniProject.setDelta(deltaAdapter.convertCDCProjectToDelta());
        } catch (CDCListenerException e){

            // Rethrown as CommitException with the original message and the original's cause, not
            // the CDCListenerException itself. ScrambleException is not caught here and passes
            // through unchanged.
            throw new CommitException(e.getMessage(),e.getCause());
        }
        return omniProject;
    }
      
    /**
     * 	Creates a list of job execution servers
     * 	@return hostSet Collection of elements that describe the job execution <host> s for all dataflows
     */
    public List<JobExecutionServer> getHostSet() {
        // Null until convertProjectToOmniProject has run the network conversion.
        return networkAdapter.getHostSet();
    }

    public List<ValidationMessage> getValidationMessages() {
     return dataflowAdapter.getValidationMessages();
    }
}
