package com.milera;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one email with attachments through JavaMail. The server and the sender come from the
 * system properties mail.smtp.host, mail.smtp.port and mail.from.
 */
public class Mail {

	private String[] to;
	private String subject;
	private String body;
	private List<String> attachments = new ArrayList<String>();

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addAttachment(String path) throws Exception {
		if (!new File(path).isFile())
			throw new FileNotFoundException(path);
		attachments.add(path);
	}

	/** Returns true once the SMTP server has taken the message; throws if it does not. */
	public boolean send() throws Exception {
		MimeMessage message = new MimeMessage(Session.getInstance(System.getProperties()));
		message.setFrom();
		InternetAddress[] recipients = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			recipients[i] = new InternetAddress(to[i]);
		message.setRecipients(Message.RecipientType.TO, recipients);
		message.setSubject(subject);

		Multipart multipart = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText(body);
		multipart.addBodyPart(text);
		for (String path : attachments) {
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.attachFile(path);
			multipart.addBodyPart(attachment);
		}
		message.setContent(multipart);
		Transport.send(message);
		return true;
	}
}
