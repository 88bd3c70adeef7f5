package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.message.Message;

/**
 * Configuration entry for one stream. The flag constants mark the entry as an addition or a
 * deletion.
 */
public class CdcConfStreamDetail
{
    private String m_name;
    private int    m_flags;
    public static int CDCCONF_STREAM_F_ADD = (1<<3);  
    public static int CDCCONF_STREAM_F_DELETE = (1<<4);  

    private int m_old_id;  
    /**
     * Store a stream detail record into a message
     * 
     * @param message
     * @param cdd (optional) .Set to null if not applicable
     */
    public static void store(Message message,CdcConfStreamDetail cdd)
    {
        // A null record is written as the single byte 1. A present record is written as byte 0,
        // then the name, flags and old id.
        if( cdd == null)
        {
            message.storeByte((byte)1);  
        }
        else
        {
            message.storeByte((byte)0);  
            message.storeCString(cdd.m_name);
            message.storeInt(cdd.m_flags);
            message.storeInt(cdd.m_old_id);  
        }
    }
    public CdcConfStreamDetail(String name, int flags) {
        this.m_name = name;
        this.m_flags = flags;
        this.m_old_id = 0;  
    }

}
