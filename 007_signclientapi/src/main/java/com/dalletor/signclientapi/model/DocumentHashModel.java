/*
 * Mutable pair of content bytes and a guid string with plain accessors; nothing is validated, and
 * the array is kept by reference, so caller changes show through.
 */
package com.dalletor.signclientapi.model;

public class DocumentHashModel {
  private byte[] content;
  private String guid;

  public DocumentHashModel() {}

  public DocumentHashModel(final byte[] content, final String guid) {
    this.content = content;
    this.guid = guid;
  }

  public byte[] getContent() {
    return this.content;
  }

  public void setContent(final byte[] content) {
    this.content = content;
  }

  public String getGuid() {
    return this.guid;
  }

  public void setGuid(final String guid) {
    this.guid = guid;
  }
}
