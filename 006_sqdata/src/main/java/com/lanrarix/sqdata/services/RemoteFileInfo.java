/*
 * Decodes one catalog entry from a CSI reply into a read-only object, and getMvsFileList calls
 * load once per entry. Instances are created only through load, which reads a fixed run of fields
 * after the versioned block prologue handled by MessageFragment.
 */
package com.lanrarix.sqdata.services;

import com.lanrarix.sqdata.message.Message;
import com.lanrarix.sqdata.message.MessageException;
import com.lanrarix.sqdata.message.MessageFragment;

public class RemoteFileInfo extends MessageFragment {
	protected int lrecl;
	protected int blksize;
	protected char type;
	/**
	 * Codes held as bytes. type is read as a single byte and widened to char, so a received code
	 * compares equal to the matching constant here.
	 */
	public static byte CSI_TYPE_NONVSAM = 'A';
	public static byte CSI_TYPE_GDG = 'B';
	public static byte CSI_TYPE_CLUSTER = 'C';
	public static byte CSI_TYPE_DATA = 'D';
	public static byte CSI_TYPE_ALTINDEX = 'G';
	public static byte CSI_TYPE_GDS = 'H';
	public static byte CSI_TYPE_INDEX = 'I';
	public static byte CSI_TYPE_ATL = 'L';
	public static byte CSI_TYPE_PATH = 'R';
	public static byte CSI_TYPE_UCAT = 'U';
	public static byte CSI_TYPE_ATLVOL = 'W';
	public static byte CSI_TYPE_ALIAS = 'X';
	public static byte CSI_TYPE_CATCB = 'Z';

	protected String name;
	protected String dsorg;

	protected char vsam;
	public static byte CSI_VSAM_UNKNOWN = '?';
	public static byte CSI_VSAM_KSDS = 'K';
	public static byte CSI_VSAM_ESDS = 'E';
	public static byte CSI_VSAM_RRDS = 'R';
	public static byte CSI_VSAM_LINEAR = 'L';

	protected char nvsam;
	public static byte CSI_NVSAM_NONSMS = '?';
	public static byte CSI_NVSAM_ACTGDS = 'H';
	public static byte CSI_NVSAM_DEFGDS = 'N';
	public static byte CSI_NVSAM_ROLGDS = 'M';
	public static byte CSI_NVSAM_PDSE = 'L';
	public static byte CSI_NVSAM_POSIX = 'P';

	public static byte CSI_NVSAM_SIMPLE = 0; // No value given

	public static byte CSI_NVSAM_ACTGDSP = 'I'; // Active gdg primary
	public static byte CSI_NVSAM_DEFGDSP = 'J'; // Defered definition gdg
												// primary
	public static byte CSI_NVSAM_ROLGDSP = 'K'; // Activation rolled in primary
												// gdg

	String recfm;
	String volser;

	private RemoteFileInfo() {
	}

	/**
	 * Returns null, with no fields read, when loadVersionedBlockPrologue returns true;
	 * getMvsFileList drops such entries. Otherwise the fields are read in wire order: lrecl and
	 * blksize as shorts, then type, the C-string name, a 3-char dsorg, the vsam and nvsam bytes, a
	 * 3-char recfm and a 6-char volser. Any change must follow the sender's layout.
	 */
	public static RemoteFileInfo load(Message message) throws MessageException {
		RemoteFileInfo rfi = new RemoteFileInfo();
		if( rfi.loadVersionedBlockPrologue(message)) {
			return null;
		} else {
			rfi.lrecl = message.loadShort();
			rfi.blksize = message.loadShort();
			rfi.type = (char) message.loadByte();
			rfi.name = message.loadCStringAsString();
			rfi.dsorg = message.loadCharsAsString(3);
			rfi.vsam = (char) message.loadByte();
			rfi.nvsam = (char) message.loadByte();
			rfi.recfm = message.loadCharsAsString(3);
			rfi.volser = message.loadCharsAsString(6);
			return rfi;
		}
	}

	public int getLrecl() {
		return lrecl;
	}

	public int getBlksize() {
		return blksize;
	}

	public char getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getDsorg() {
		return dsorg;
	}

	public String getRecfm() {
		return recfm;
	}

	public String getVolser() {
		return volser;
	}

}
