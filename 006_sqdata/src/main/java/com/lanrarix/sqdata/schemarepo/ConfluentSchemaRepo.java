package com.lanrarix.sqdata.schemarepo;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lanrarix.sqdata.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Class ConfluentSchemaRepo represents a remote Confluent schema registry.
 */
public class ConfluentSchemaRepo {
  
  // ---------------------------------------------------------------------------
  // Error codes.
  // ---------------------------------------------------------------------------
  public final static int E_REGISTRY_ERROR = ErrorCode.makeErrorCode(1441792, 3, 1);  ///< An unexpected error occurred.
  public final static int E_SUBJECT_NO_FOUND = ErrorCode.makeErrorCode(1441792, 3, 8); ///< Subject was not found.
  public final static int E_SCHEMA_NO_FOUND = ErrorCode.makeErrorCode(1441792, 3, 9); ///< Schema was not found.
  public final static int E_IMCOMPATIBLE_SCHEMA = ErrorCode.makeErrorCode(1441792, 3, 10);  ///< New schema is incompatible with current subject schema.
  
  // ---------------------------------------------------------------------------
  // Fields.
  // ---------------------------------------------------------------------------
  private String base_url;

  // ---------------------------------------------------------------------------
  // Constructor.
  // ---------------------------------------------------------------------------
  public ConfluentSchemaRepo(String url) {
    base_url = url;
  }

  // ---------------------------------------------------------------------------
  // Methods.
  // ---------------------------------------------------------------------------

  /**
   * Posts the schema of an instance to its subject in the registry.
   *
   * @param instance A schema instance.
   * @return 0 in case of success or an error code otherwise.
   */
  public int get_instance(SchemaInstance instance) throws IOException {
    // Stays E_REGISTRY_ERROR unless the registry answers below 500; any status of 500 or above
    // keeps it.
    int rc = E_REGISTRY_ERROR;

    // The subject is appended to the path exactly as given, without URL encoding.
    URL url = new URL(base_url + "/subjects/" + instance.getSubject());
    // Quotes and backslashes in the schema get a backslash, and the result is sent as the "schema"
    // field of a JSON object in the request body.
    String escapedSchema = escape(instance.getSchema());

    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
    connection.setDoOutput(true);
    connection.setRequestMethod("POST");
    // The registry's own media type is used for both the request body and the expected response.
    connection.setRequestProperty("Content-Type", "application/vnd.schemaregistry.v1+json");
    connection.setRequestProperty("Accept", "application/vnd.schemaregistry.v1+json");
    connection.setRequestProperty("Charsets", "utf-8");
    connection.setRequestProperty("User-Agent", "precisely-jcdc");

    try {
      try (OutputStream os = connection.getOutputStream()) {
        os.write(("{\"schema\":\"" + escapedSchema + "\"}").getBytes(StandardCharsets.UTF_8));
        os.flush();
      }

      // Only status 200 counts as success; the body must parse as a JSON object or readValue throws
      // IOException.
      if (connection.getResponseCode() == 200) {
        try (InputStream response = connection.getInputStream()) {

          // TODO: Convert response to string and return to application along with rc.
          ObjectMapper mapper = new ObjectMapper();
          Map<String,Object> jsonMap = mapper.readValue(response, Map.class);
          rc = 0;
        }
      } else if (connection.getResponseCode() < 500) {
        // TODO: Decode error message, return error message and rc.
        rc = E_SCHEMA_NO_FOUND;
      }
    } finally {
      // Always disconnects, even when an exception is thrown above.
      connection.disconnect();
    }

    return rc;
  }

  // ---------------------------------------------------------------------------
  // Private methods.
  // ---------------------------------------------------------------------------

  /**
   * Escapes the input string by prepending a backslash to quote and backslash
   * characters within the string.
   *
   * @param schema The schema to escape.
   * @return The escaped schema.
   */
  private String escape(String schema) {

    // Doubling the length covers the worst case, where every character needs a backslash.
    StringBuilder sb = new StringBuilder(schema.length() * 2);

    // Iterate over the string using an index.
    //  NOTE: For supplemental characters (surrogate pairs) we break pairs apart and append them separately.
    //  This is okay since we are not modifying them.
    int len = schema.length();
    // Surrogate halves are copied one char at a time in order; neither half can match a quote or
    // backslash, so pairs stay intact.
    for (int i = 0; i < len; i++) {
      char c = schema.charAt(i);
      // Quote and backslash fall through to default, so each is written as a backslash and then
      // itself; a"b becomes a\"b.
      switch (schema.charAt(i)) {
        case '"':
        case '\\':
          sb.append('\\');
        default:
          sb.append(c);
      }
    }

    return sb.toString();
  }
}
