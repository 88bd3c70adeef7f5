package com.lanrarix.sqdata.net;

import java.nio.file.InvalidPathException;

public class Connection {
    public static final int DEFAULT_PORT = 0xa42;

    public static Client createClientConnection(String url) throws InvalidPathException
    {
        Client result = null;

        if (url.startsWith("cdc://")) {
            String[] parts = url.substring(6).split("/", 3);
            if (parts.length != 3)
                throw new InvalidPathException(url, "is not a valid/supported url");
            String host = parts[0];
            String  agent = parts[1];
            int port = 0;

            // A port is split off only at a colon after any closing bracket, so [::1]:5000 yields
            // port 5000 while a bare [::1] keeps its colons. A missing, zero or out-of-range port
            // becomes DEFAULT_PORT, 2626.
            int closing_bracket = host.lastIndexOf(']');
            int colon = host.lastIndexOf(':');
            if (colon >= 0 && colon > closing_bracket) {
                port = Integer.parseInt(host.substring(colon+1));
                host = host.substring(0, colon);
            }
            if (port <= 0 || port > 0xffff)
                port = DEFAULT_PORT;
            if (host.isEmpty())
                host = "localhost";
            result = new NetClient(host, port, agent);
        } else if (url.startsWith("file:")) {
            String path = url.substring(5);
            if (path.startsWith("///"))
                path = path.substring(2);

            result = new FileClient(path);
        } else {
            throw new InvalidPathException(url, "is not a valid/supported url");
        }

        return result;
    }

}
