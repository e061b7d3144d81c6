/*
 * Wraps a local file as an attachment; name and byte size are read from that file on every call,
 * and equality and hash code depend only on the file.
 */
package com.mitavio.attachment;

import java.io.File;
import java.util.Objects;

/**
 * 附件: 一个本地文件. 两个附件的本地文件相同时相等.
 */
public class Attachment {

	private final File localFile;

	public Attachment(File localFile) {
		this.localFile = localFile;
	}

	public File getLocalFile() {
		return localFile;
	}

	public String getName() {
		return localFile.getName();
	}

	/**
	 * 文件大小, 单位: 字节.
	 */
	public long getSize() {
		// File.length returns 0 when the file does not exist, so a missing file reports size 0
		// rather than failing.
		return localFile.length();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Attachment && Objects.equals(localFile, ((Attachment) obj).localFile);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(localFile);
	}

	@Override
	public String toString() {
		return getName();
	}
}
