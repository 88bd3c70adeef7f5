/*
 * Gathers static helpers for the data engine's text protocol. It converts strings to UTF-8 bytes
 * and back, builds ConnectorMessage lists and serializes them into length-prefixed,
 * tilde-delimited strings, parses such strings back into parameter arrays, reads numeric settings
 * from the environment and converts Base64. A debug flag, read once from DMX_JDBC_DEBUG when the
 * class loads, governs printStackTraceIfNeeded, and numbered message texts come from
 * DataEngineMessageLoader.
 */
package com.melrotra.dmx.dataengine.common;

import com.melrotra.dmx.connector.ConnectorMessage;
import com.melrotra.dmx.dataengine.handlers.DynamicClassLoader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataUtility implements DataConstants {
  private static final Logger logger = LogManager.getLogger(DataUtility.class);

  private static boolean isDebugEnabled = false;

  static {
    // Debugging is on only when DMX_JDBC_DEBUG parses to a positive integer, such as "1". An unset
    // variable, "0" or a non-numeric value leaves it off.
    if (getIntegralValueOfEnvironmentVariable("DMX_JDBC_DEBUG", 0) > 0) {
      isDebugEnabled = true;
    }
  }

	public static void addErrorMessage(String errorMessage,
			List<ConnectorMessage> messages) {
		messages.add(new ConnectorMessage(
				ConnectorMessage.MessageSeverity.ERROR, errorMessage));
	}

	public static void addSuccessMessage(String message,
			List<ConnectorMessage> messages) {
		// A null or whitespace-only text is replaced by the Success constant, so every
		// informational entry carries some text.
		if (null == message || message == "" || message.trim().length() == 0) {
			message = DataMessageConstants.SUCCESS;
		}
		messages.add(new ConnectorMessage(
				ConnectorMessage.MessageSeverity.INFORMATIONAL, message));
	}

	public static String trimSpace(String dataString) {
		String replacedValue = null;

		if (dataString == null || dataString.isEmpty()){
			return replacedValue;
		} else {
			// Trims the input, then removes every occurrence of NULL_VALUE, so " NULL " becomes an
			// empty string. Null or empty input returns null.
			replacedValue = dataString.trim().replace(NULL_VALUE, "");
		}
		return replacedValue;
	}

	public static byte[] toBytes(String input) {
		byte[] output = null;

		try {
			if (input != null) {
				// Returns null for null input, and otherwise the UTF-8 bytes of the string.
				output = input.getBytes(DATA_ENCODING);
			}
		} catch (java.io.UnsupportedEncodingException e) {
		}

		return output;
	}

	public static String toString(byte[] input) {
		String output = null;

		if (input != null)
			try {
				output = new String(input, DATA_ENCODING);
			} catch (java.io.UnsupportedEncodingException e) {
			}

		return output;
	}

	public static String getMessage(List<ConnectorMessage> messages) {
		StringBuilder errMessages = new StringBuilder();
		int messageSize = messages.size();
		// Builds MESSAGE_TAG~count~ followed, for each non-null message, by
		// ordinalLength~ordinal~byteLength~text~. For example, severity ordinal 2 with text "bad"
		// appends "1~2~3~bad~".
		errMessages.append(MESSAGE_TAG).append(FIELDS_DELIMITER)
				.append(messageSize).append(FIELDS_DELIMITER);
		for (ConnectorMessage msg : messages) {
			if (msg != null) {
				int ordinal = msg.severity.ordinal();
				int ordinalLength = String.valueOf(ordinal).length();
				logger.debug("message severity :");
				logger.debug(Integer.valueOf(ordinal));
				errMessages.append(ordinalLength).append(FIELDS_DELIMITER);
				errMessages.append(ordinal).append(FIELDS_DELIMITER);
				String getMessage = String.valueOf(msg.getMessage());
				logger.debug("message text :");
				logger.debug(getMessage);
				// The length is the UTF-8 byte count, not the character count, so "é" is sent as
				// 2~é~.
				errMessages.append(getMessage.getBytes(StandardCharsets.UTF_8).length).append(FIELDS_DELIMITER);
				errMessages.append(getMessage).append(FIELDS_DELIMITER);
			}
		}
		return errMessages.toString();
	}

	public static String getOnlyMessage(List<ConnectorMessage> messages) {
		StringBuilder errMessages = new StringBuilder();
		for (ConnectorMessage msg : messages) {
			if (msg != null) {
				String getMessage = msg.getMessage();
				if (errMessages.length() != 0) {
					errMessages.append(", ");
				}
				errMessages.append(getMessage);
			}
		}

	  // Non-null texts are joined with ", " and given a length prefix, so "a" and "bc" give "5~a,
	  // bc~". With no texts, the literal null is sent as "4~null~".
	  StringBuilder messageResponse = new StringBuilder();
	  if (errMessages.length() != 0) {
	    String errMessagesString = errMessages.toString();
	    messageResponse.append(errMessagesString.getBytes(StandardCharsets.UTF_8).length);
	    messageResponse.append(FIELDS_DELIMITER);
	    messageResponse.append(errMessagesString);
	    messageResponse.append(FIELDS_DELIMITER);
	  } else {
	    messageResponse.append("null".length());
	    messageResponse.append(FIELDS_DELIMITER);
	    messageResponse.append("null");
	    messageResponse.append(FIELDS_DELIMITER);
	  }
	  String responseString = messageResponse.toString();
	  logger.debug("message text :");
	  logger.debug(responseString);
	  return responseString;
	}

	public static int computeBitwiseSum(int[] capabilities) {
		int sum = 0;
		for (int capability : capabilities) {
			// Combines capability flags with bitwise OR rather than addition, so {1, 2, 3} gives 3
			// and an empty array gives 0.
			sum |= capability;
		}
		return sum;
	}

	public static String[] prepareChannelParameter(String requestAttributes) {
		if (requestAttributes == null) {
			return new String[0];
		}
		String[] requestAttribute = new String[1];
		requestAttribute[0] = requestAttributes;
		String data = requestAttribute[0];
		int reqAttLength = requestAttribute[0].length();
		List<String> param = new ArrayList<String>();
		int columnIndex = 0;
		int columnLen;
		// Each parameter is encoded as "<length>~<value>~"
		while (columnIndex < reqAttLength) {
			columnLen = 0;
			if (data.contains(FIELDS_DELIMITER)) {
				// The length prefix is the text before the first tilde. A non-numeric prefix
				// throws NumberFormatException to the caller.
				columnLen = Integer.parseInt(data.split(FIELDS_DELIMITER, 2)[0]);
				String columLength = String.valueOf(columnLen);
				// Trace for "3~abc~2~de~": the first pass takes characters 2 up to 5, "abc", and
				// moves columnIndex to 6. The second pass takes "de" and reaches 11, the string
				// length, which ends the loop.
				String connectionParam = requestAttribute[0].substring(
						columnIndex + columLength.length() + 1, columnIndex
								+ columnLen + columLength.length() + 1);
				boolean result = !(connectionParam.trim().isEmpty());

				// A single blank value discards everything parsed so far and returns an empty
				// array.
				if (!result) {
					return new String[0];
				}
				param.add(connectionParam);
				// Skips the prefix digits, the value and both tildes, which is why a value may
				// itself contain a tilde.
				columnIndex = (columnIndex + columnLen + columLength.length())
						+ 2;

				data = requestAttribute[0].substring(columnIndex,
						reqAttLength);
			} else {
				break;
			}
		}
		if (param.size() == 0) {
			return new String[0];
		}
		return param.toArray(new String[param.size()]);
	}

	public static byte[] concatByteStreams(final byte[]... arrays) {
		int totalLength = 0;
		final int streamLength = arrays.length;
		for (int i = 0; i < streamLength; i++) {
			// Every array must be non-null. For example, arrays of length 2 and 3 give a 5-byte
			// result holding them in argument order.
			totalLength += arrays[i].length;
		}
		final byte[] result = new byte[totalLength];

		int currentIndex = 0;
		for (int i = 0; i < streamLength; i++) {
			System.arraycopy(arrays[i], 0, result, currentIndex,
					arrays[i].length);
			currentIndex += arrays[i].length;
		}
		return result;
	}

	public static List<ConnectorMessage> appendClasspath(String appendPath) {
		List<ConnectorMessage> messages = new ArrayList<ConnectorMessage>();
		// Returns an empty list on success or when appendPath is null. A failure from
		// DynamicClassLoader.addFile becomes one error message in the list.
		if (appendPath != null) {
			try {
				DynamicClassLoader.addFile(appendPath);
			} catch (Exception error) {
				addErrorMessage(error.getLocalizedMessage(), messages);
				error.printStackTrace();
			}
		}
		return messages;
	}

	public static void addErrorMessageFromFile(String messageNo,
			List<ConnectorMessage> messages) {
		String errorMessage = null;

		try {
			// If getSingleInstance throws IOException, the stack trace is printed and an error
			// entry with null text is still added.
			errorMessage = DataEngineMessageLoader.getSingleInstance()
					.getMessage(messageNo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		messages.add(new ConnectorMessage(
				ConnectorMessage.MessageSeverity.ERROR, errorMessage));
	}

	public static String getMessageFromProperty(String messageNo) {
		try {
			return DataEngineMessageLoader.getSingleInstance().getMessage(
					messageNo);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

  public static int getIntegralValueOfEnvironmentVariable(String enviromentVariable, int defaultValue) {
    String envStr = System.getenv(enviromentVariable);
    return getIntegralValue(envStr, defaultValue);
  }

  public static int getIntegralValue(String variable, int defaultValue) {
    int value = defaultValue;
    if (variable != null) {
      try {
        // A non-numeric value prints its stack trace and keeps the default, so "12" gives 12 and
        // "x" gives defaultValue. The long variant follows the same rule.
        value = Integer.parseInt(variable);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  public static long getIntegralValue(String variable, long defaultValue) {
    long value = defaultValue;
    if (variable != null) {
      try {
        value = Long.parseLong(variable);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  public static boolean isDebugEnabled() {
    return isDebugEnabled;
  }

  public static void printStackTraceIfNeeded(Exception e) {
    // Stack traces are printed only when DMX_JDBC_DEBUG turned debugging on and the argument is
    // non-null.
    if (isDebugEnabled() && e != null) {
      e.printStackTrace();
    }
  }

  public static void printStackTraceIfNeeded(Throwable error) {
    if (isDebugEnabled() && error != null) {
      error.printStackTrace();
    }
  }

  public static String encodeBase64(String str) {
    String output = null;
    // Encodes the UTF-8 bytes of str, so "hi" becomes "aGk=". A null str throws
    // NullPointerException.
    byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
    try {
      output = new String(Base64.encodeBase64(bytes), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      output = new String(Base64.encodeBase64(bytes));
    }

    return output;
  }

  public static String decodeBase64(String str) {
    String output = null;
    byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
    try {
      // Decodes str to bytes and reads them as UTF-8, so "aGk=" returns "hi".
      output = new String(Base64.decodeBase64(bytes), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      output = new String(Base64.decodeBase64(bytes));
    }

    return output;
  }

  public static boolean isBase64Encoded(String str) {
    // Commons Codec checks only that every character is in the Base64 alphabet or is whitespace,
    // so a plain word such as "abc" also passes.
    return Base64.isBase64(str);
  }
}
