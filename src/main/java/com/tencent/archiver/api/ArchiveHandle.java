package com.tencent.archiver.api;

/**
 * Type of ArchiveFile's public handle field. Nothing in the project sets or reads that field, so
 * the type declares no members.
 */
public interface ArchiveHandle {
}
