package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.agent.Agent;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.Client;

import java.io.IOException;
import java.util.ArrayList;

public class Inventory
{
    /**
     * Flavor 3 is requested when querying. The flavor the daemon reports is what agents are then
     * read and written with.
     */
    public  static final int  AGENT_INVENTORY_FLAVOR_2  = 2;
    public  static final int  AGENT_INVENTORY_FLAVOR_3  = 3;
    public  static final int  AGENT_INVENTORY_CURRENT_FLAVOR = AGENT_INVENTORY_FLAVOR_3;

    final static int SQDAEMON_MESSAGE_T_INVENTORY = 0x02080005;

    private ArrayList<Agent> agents;
    private int remote_flavor;

    /**
     * Get all the agents
     * @return an array of agent instances
     */
    public ArrayList<Agent> getAgents() {
        return agents;
    }

    /**
     * Return an Agent from its name
     *
     * @param name Name of the agent
     * @return The requested Agent instance or null
     */
    public Agent getAgent(String name) {
        // name must not be null. Returns null when no agent matches.
        for(Agent agent : agents)
        {
            if( name.equals(agent.getName()))
                return agent;
        }
        return null;
    }

    /**
     * Query the sqdaemon to get its inventory
     *
     * @param connection Connection to the sqdaemon
     * @param message    Message object to use for the request and the response
     * @return the Inventory instance or null in case of error
     * @throws IOException
     * @throws MessageException
     */
    public static Inventory queryInventory(Client connection, Message message) throws IOException, MessageException

    {
        Inventory inventory = null;

        // The same message carries the request and then the response.
        message.init(SQDAEMON_MESSAGE_T_INVENTORY, AGENT_INVENTORY_CURRENT_FLAVOR, (short) 0, 0);

        int rc  = connection.sendMessage(message);

        // A failed send or an unexpected reply type returns null, not an exception.
        if (rc == 0 && (message.getType() == SQDAEMON_MESSAGE_T_INVENTORY)) {
            inventory      = new Inventory();

            // The reply holds an agent count, then the daemon's flavor, then that many agents,
            // each read with that flavor.
            int count      = message.loadInt();

            int flavor     = message.loadInt();

            inventory.remote_flavor = flavor;

            inventory.agents= new ArrayList<Agent>(count);
            for (int i = 0; i < count; i++) {
                inventory.agents.add(Agent.load(message, flavor));
            }
        }

        return inventory;
    }

    /**
     * Query the sqdaemon inventory
     * @param connection Connection to the sqdaemon
     * @return a reference ot the Inventory instance or null in case of error
     * @throws IOException
     * @throws MessageException
     */

    public static Inventory queryInventory(Client connection) throws IOException, MessageException

    {
        Message message = new Message();
        Inventory inventory = Inventory.queryInventory(connection,message);
        return(inventory);
    }

    /**
     * Update the definition of an agent which exist in the inventory
     * @param connection sqdaemon connection
     * @param message (optional) Message object to use or allocate
     * @param agent Agent instance
     * @return 0 if success or an error code
     * @throws MessageException
     * @throws IOException
     */
    public int updateAgent(Client connection, Message message, Agent agent) throws MessageException, IOException
    {
        int rc=0;
        if( message == null)
            message = new Message();
        message.reset();
        // The agent is written twice, with init between the two passes, using the flavor reported
        // by the daemon. Both passes must write identical content.
        for(int i=0;i<2;i++)
        {
            agent.store(message,remote_flavor);
            if( i == 0)
            {
                message.init(Agent.AGENT_MESSAGE_T_UPDATE,remote_flavor,(short)0);
            }
        }
        // Returns the send error if there is one. Otherwise it returns the result of defaultProc
        // on the reply.
        rc = connection.sendMessage(message);
        if( rc == 0)
        {
            rc = message.defaultProc();
        }
        return rc;
    }
}
