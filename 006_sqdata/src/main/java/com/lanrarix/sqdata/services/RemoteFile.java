/*
 * Sends file requests to a remote host over a Client and decodes the replies into Java objects.
 * The static getMvsFileList and getPDSMembers each run one request and return a list, or null when
 * the exchange fails or the reply is not of the expected type. An instance stands for one remote
 * file. Open sends the name, optional key and max_count, then copies the returned attributes into
 * fields that the getters expose. After that, repeated Read calls take the following messages
 * until an end-of-file message arrives. The state field links these calls, and the caller's
 * Message serves as both request and reply buffer.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.ErrorCode;
import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.net.Client;

import java.io.IOException;
import java.util.ArrayList;

public class RemoteFile {
	// File messages
	public static final int FILE_MESSAGE_T_GET_REMOTE = 0x110001;
	/**
	 * INFO is the only reply Open accepts, while DATA and EOF are the two replies Read tells
	 * apart.
	 */
	public static final int FILE_MESSAGE_T_INFO = 0x110002;
	public static final int FILE_MESSAGE_T_DATA = 0x110003;
	public static final int FILE_MESSAGE_T_EOF = 0x110004;
	public static final int FILE_MESSAGE_T_PDS_DIR = 0x110005;
	public static final int FILE_MESSAGE_T_CSI = 0x110006;
	public static final int FILE_MESSAGE_T_CSI_ENTRIES = 0x110007;
	
	
	// ERROR and WARNING Code
	public static final int E_ALREADY_OPEN = ErrorCode.makeErrorCode(
			0x110000, 3, 0x101);
	/**
	 * Read returns this instead of an error code when an EOF message arrives; like E_ALREADY_OPEN
	 * it is built on the 0x110000 base that the message types also use.
	 */
	public static final int W_EOF = ErrorCode.makeErrorCode(
			0x110000, 1, 0x100);


	/**
	 * Sent as the first short of the Open request; Open then parses the reply fields in the flavor
	 * 1 layout.
	 */
	private static final short GET_REMOTE_FLAVOR_1 = 1;
	private static final short GET_REMOTE_CURRENT_FLAVOR = GET_REMOTE_FLAVOR_1;

	/**
	 * Values of state. A fresh instance has state 0, which is none of these, and only OPENED makes
	 * Open refuse, so a file left at EOF or FAILED can be opened again.
	 */
	private static final int OPENED = 1; 
	private static final int EOF = 2; 
	private static final int FAILED = 3;
	
	private int state;
	/**
	 * Sent as an int in the Open request; it stays 0 unless a constructor sets it.
	 */
	private int max_count;
	/**
	 * Optional; when it is null, Open sends a zero length and no key bytes.
	 */
	private byte[] key;
	private Client client;
	private String filename;
	
	
	private String remote_filename;
	private int    type;

	// Types
	// Access
	static final int FILE_INFO_F_FIXED     = 1 << 0x00 ; // F
	/**
	 * Each FILE_INFO_F_ value is a different single bit, from 1 << 0 up to 1 << 0x11, so several
	 * can be ORed into one int.
	 */
	static final int FILE_INFO_F_VARIABLE  = 1 << 0x01 ; // V
	static final int FILE_INFO_F_UNDEFINED = 1 << 0x02 ; // U
	static final int FILE_INFO_F_SPANNED   = 1 << 0x03 ; // S
	static final int FILE_INFO_F_BLOCKED   = 1 << 0x04 ; // B
	static final int FILE_INFO_F_ASA       = 1 << 0x05 ; // A
	static final int FILE_INFO_F_MPC       = 1 << 0x06 ; // M

	// Organization
	static final int FILE_INFO_F_PO        = 1 << 0x07 ; // P
	static final int FILE_INFO_F_PDS_MEMBER =  1 << 0x08; // Partitionned Dataset Member
	static final int FILE_INFO_F_PDS_DIRECTORY =  1 << 0x09; // Partitionned Dataset Directory
	static final int FILE_INFO_F_SEQUENTIAL = 1 << 0x0a ; // Z
	static final int FILE_INFO_F_CONCATENATED = 1 << 0x0b; // C
	static final int FILE_INFO_F_MEMORY    = 1 << 0x0c ; // Memory
	static final int FILE_INFO_F_HYPERSPACE=  1 << 0x0d; // Hyperspace
	static final int FILE_INFO_F_TEMPFILE  = 1 << 0x0e ; // T
	static final int FILE_INFO_F_VSAM      = 1 << 0x0f; // V Vsam
	static final int FILE_INFO_F_HFS       = 1 << 0x10; // HFS
	static final int FILE_INFO_F_PDSE      = 1 << 0x11 ; // E

	// Open mode
	private byte open_mode;

	/**
	 * Open mode and device values are plain codes, not bits, so they are compared rather than
	 * masked.
	 */
	static final int FILE_INFO_OM_TEXT     = 0;
	static final int FILE_INFO_OM_BINARY   = 1;
	static final int FILE_INFO_OM_RECORD   = 2;
	static final int FILE_INFO_OM_BLOCKED   = 3;

	// Device
	private byte device;

	static final int FILE_INFO_DEV_DISK    = 0;
	static final int FILE_INFO_DEV_TERMINAL = 1;
	static final int FILE_INFO_DEV_PRINTER  = 2;
	static final int FILE_INFO_DEV_TAPE     = 3;
	static final int FILE_INFO_DEV_TDQ      = 5;
	static final int FILE_INFO_DEV_DUMMY    = 6;
	static final int FILE_INFO_DEV_MSGFILE  = 7;
	static final int FILE_INFO_DEV_MEMORY   = 8;
	static final int FILE_INFO_DEV_HFS      = 9;
	static final int FILE_INFO_DEV_HYPERSPACE = 10;
	static final int FILE_INFO_DEV_MSGTRN   = 11;
	static final int FILE_INFO_DEV_OTHER    = 0xff;

	// Attributes

	private int blocksize;
	private int maxreclen;

	// DDN info
	private String ddn;

	// Key
	private int key_offset;
	private int key_len;

	// VSAM Type
	private int vsam_type;
	
	// VSAM Type
	static final int FILE_INFO_VSAM_ESDS = 1;
	static final int FILE_INFO_VSAM_KSDS = 2;
	static final int FILE_INFO_VSAM_RRDS = 3;
	static final int FILE_INFO_VSAM_ESDS_PATH = 4;
	static final int FILE_INFO_VSAM_KSDS_PATH = 5;

	
	/**
	 * Leaves key null and max_count 0, so Open sends an empty key and a zero count.
	 */
	public RemoteFile(Client client, String dsname) {
		this.client = client;
		this.filename = dsname;
		this.state = 0;
	}
	public RemoteFile(Client client, String dsname, int max_count) {
		this.client = client;
		this.filename = dsname;
		this.max_count = max_count;
		this.state = 0;
	}

	public RemoteFile(Client client, String dsname, byte[] key, int max_count) {
		this.client = client;
		this.filename = dsname;
		this.max_count = max_count;
		this.key = key;
		this.state = 0;
	}

	public RemoteFile(Client client, String dsname, byte[] key) {
		this.client = client;
		this.filename = dsname;
		this.key = key;
		this.state = 0;
	}

	/**
	 * Sends a CSI request carrying template and builds one RemoteFileInfo per returned entry. It
	 * returns null if sendMessage fails, if the reply type is not CSI_ENTRIES, or if the count is
	 * -1, and a count of 0 gives an empty list. The loop runs over the leading count, not the used
	 * count, and entries for which RemoteFileInfo.load returns null are left out. A null message
	 * is replaced by a new one, so a caller can pass one in to reuse it.
	 */
	public static ArrayList<RemoteFileInfo> getMvsFileList(Client client, String template,
			Message message) throws IOException, MessageException {
		ArrayList<RemoteFileInfo> fileinfos = null;
		if (message == null) {
			message = new Message();
		} else {
			message.reset();
		}
		// The same store sequence runs before and after init sets the request type, so any new
		// request field must be added inside the loop to keep both passes alike.
		for (int i = 0; i < 2; i++) {
			message.storeCString(template);
			if (i == 0) {
				message.init(RemoteFile.FILE_MESSAGE_T_CSI, 0, (short) 0);
			}
		}
		int rc = client.sendMessage(message);
		if (rc == 0) {
			if (message.getType() == RemoteFile.FILE_MESSAGE_T_CSI_ENTRIES) {
				int count = message.loadInt();
				if (count != -1) {
					// used count, not needed here
					message.loadInt();
					fileinfos = new ArrayList<RemoteFileInfo>();
					for (int i = 0; i < count; i++) {
						RemoteFileInfo fileInfo = RemoteFileInfo.load(message);
						if (fileInfo != null) {
							fileinfos.add(fileInfo);
						}
					}
				}
			}
		}
		return fileinfos;
	}

	/**
	 * Same exchange as getMvsFileList but with a PDS_DIR request. The reply carries two ints, the
	 * first being -1 when there is no list and the second the used count, followed by that many
	 * member names as C strings.
	 */
	public static ArrayList<String> getPDSMembers(Client client, String pdsname,
			Message message) throws IOException {
		ArrayList<String> members = null;
		if (message == null) {
			message = new Message();
		} else {
			message.reset();
		}
		for (int i = 0; i < 2; i++) {
			message.storeCString(pdsname);
			if (i == 0) {
				message.init(RemoteFile.FILE_MESSAGE_T_PDS_DIR,
						0, (short) 0);
			}
		}
		int rc = client.sendMessage(message);
		if (rc == 0) {
			if (message.getType() == RemoteFile.FILE_MESSAGE_T_PDS_DIR) {
				int size = message.loadInt();
				if (size != -1) {
					int used = message.loadInt();
					members = new ArrayList<String>();
					for (int i = 0; i < used; i++) {
						members.add(message.loadCStringAsString());
					}
				}
			}
		}
		return members;
	}
	/**
	 * message must not be null, since it is reset at once. On success the reply fields are read in
	 * a fixed order that must match the flavor 1 INFO layout, and reading one field too many or
	 * too few shifts every field after it. A non-INFO reply returns E_UNEXPECTED_MESSAGE and
	 * leaves state unchanged, and a nonzero rc from sendMessage is returned as is.
	 */
	public int Open(Message message) throws IOException {
		int rc = 0;
		if (state == OPENED) {
			return E_ALREADY_OPEN;
		}
		message.reset();
		for (int i = 0; i < 2; i++) {
			message.storeShort(GET_REMOTE_CURRENT_FLAVOR);
			message.storeCString(filename);
			if (key != null) {
				// The key length travels as a short ahead of the key bytes.
				message.storeShort((short) key.length);
				message.storeBytes(key);
			} else {
				message.storeShort((short) 0);
			}
			message.storeInt(max_count);
			if (i == 0) {
				message.init(FILE_MESSAGE_T_GET_REMOTE, 0, (short) 0);
			}
		}
		rc = client.sendMessage(message);
		if(rc == 0) {
			if(message.getType() != FILE_MESSAGE_T_INFO) {
				rc = Message.E_UNEXPECTED_MESSAGE;
			} else {
				
				// Flavor and remote file name are skipped
				message.loadShort();
				message.loadCStringAsString();
				

				// Flavor 1
				type = message.loadInt();
				
				open_mode = message.loadByte();
				device = message.loadByte();
				
				blocksize = message.loadInt();
				maxreclen = message.loadInt();
				// The DD name is read as a fixed 8-character field, not as a C string.
				ddn = message.loadCharsAsString(8);
				
				// Now key
				key_offset = message.loadInt();
				key_len = message.loadInt();

				vsam_type = message.loadShort();
				// state is set only after every field has been read, so the getters reflect this
				// file once Open has returned 0.
				state = OPENED;
			}
		}
		return rc;
	}

	/**
	 * Reads one message into message and leaves its payload for the caller to load. The type check
	 * runs whatever rc readMessage gave. A DATA message keeps that rc, EOF sets state to EOF and
	 * returns W_EOF, and any other type sets state to FAILED and returns E_UNEXPECTED_MESSAGE.
	 * Read does not check state before reading.
	 */
	public int Read(Message message) throws IOException, MessageException {
		int rc = 0;
		rc = client.readMessage(message);
		if (message.getType() != FILE_MESSAGE_T_DATA) {
			if (message.getType() == FILE_MESSAGE_T_EOF) {
				state = EOF;
				rc = W_EOF;
			} else {
				state = FAILED;
				rc = Message.E_UNEXPECTED_MESSAGE;
			}

		}
		return rc;
	}
	


	public int getType() {
		return type;
	}

	public byte getOpenMode() {
		return open_mode;
	}

	public byte getDevice() {
		return device;
	}

	public int getBlocksize() {
		return blocksize;
	}

	public int getMaxreclen() {
		return maxreclen;
	}

	public String getDdn() {
		return ddn;
	}

	public int getKeyOffset() {
		return key_offset;
	}

	public int getKeyLen() {
		return key_len;
	}

	public int getVsamType() {
		return vsam_type;
	}
}
