/*
 * Reads a table list that arrives as one Base64-encoded JSON array of CDCTable objects in the
 * first cell of the first row. The connection argument and all other cells go unused.
 */
package com.melrotra.cdclistener.client.clipcmd;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melrotra.cdclistener.client.CDCDatabaseConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import omnienterprise.oe.CDCTable;

public class TableFetchProcessorForDB2I extends TableFetchProcessor{

    @Override
    public List<CDCTable> getTables(CDCDatabaseConnection cdcDatabaseConnection){
        List<CDCTable> cdcTableList = new ArrayList<>();
        if(!getResultContent().isEmpty()) {
            // new String uses the platform default charset, and invalid Base64 makes decode throw
            // IllegalArgumentException.
            String jsonObject = new String(Base64.getDecoder().decode(getResultContent().get(0)[0]));
            CDCTable response[] = null;

            ObjectMapper mapper = new ObjectMapper();
            try {
                response = mapper.readValue(jsonObject, CDCTable[].class);
            } catch (IOException e) {
                // The IOException is rethrown unchecked, keeping only its message.
                throw new RuntimeException(e.getMessage());
            }
            // Arrays.asList gives a fixed-size list, so callers cannot add or remove tables.
            cdcTableList = Arrays.asList(response);
        }
        return cdcTableList;
    }

}
