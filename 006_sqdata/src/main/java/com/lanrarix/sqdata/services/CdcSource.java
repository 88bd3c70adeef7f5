/*
 * Abstract base that holds a Client connection; subclasses implement connectToStore, which takes a
 * name, an alias and a Message and returns an int.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.Client;

import java.io.IOException;

abstract class CdcSource
{
    protected Client connection;
    abstract int connectToStore(String name, String alias, Message message) throws IOException, MessageException;
}
