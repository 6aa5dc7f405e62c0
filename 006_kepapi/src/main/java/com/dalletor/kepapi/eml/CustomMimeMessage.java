/*
 * Keeps a Message-ID chosen by the caller: updateMessageID, which MimeMessage.saveChanges calls,
 * writes the stored id instead of generating one.
 */
package com.dalletor.kepapi.eml;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class CustomMimeMessage extends MimeMessage
{
  private String tempid;
  
  public CustomMimeMessage(Session session, String tmpid)
  {
    super(session);
    this.tempid = tmpid;
  }
  
  public void setMsgId(String tmpid)
  {
    this.tempid = tmpid;
  }
  
  protected void updateMessageID()
    throws MessagingException
  {
    setHeader("Message-ID", this.tempid);
  }
}
