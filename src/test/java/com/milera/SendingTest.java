/*
 * Checks the upload and email steps against real local servers: an Apache FtpServer on a free
 * loopback port and, for email, a GreenMail SMTP server. startFtp builds the FTP server with one
 * user and an ftplet that can refuse one file name, then writes its host and port into the Apnea
 * preferences; recording puts one CSV into App.FilesToSend; send types the form, presses Send and
 * polls until the progress dialog closes. Successful runs are judged by what lands under the
 * user's home, failures by the problem toast, no next screen and an empty home.
 */
package com.milera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9, 10 and 12: sending over FTP, the sent screen and the email report. */
@RunWith(RobolectricTestRunner.class)
public class SendingTest {

	/**
	 * Also names the per-user upload folder, which the tests expect as this address followed by
	 * _android.
	 */
	private static final String EMAIL = "sleeper@example.com";
	private FtpServer server;
	/**
	 * Temporary FTP home, created anew by each startFtp call; tests inspect it directly after
	 * sending.
	 */
	private File home;

	/**
	 * An FTP server on 127.0.0.1 with SendActivity's user, this password, and a writable home that
	 * refuses to store files of the given name (none if null).
	 */
	private void startFtp(String password, final String refused) throws Exception {
		home = Files.createTempDirectory("ftp").toFile();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port; the real one is read back after start.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("mobileuser");
		user.setPassword(password);
		user.setHomeDirectory(home.getPath());
		// WritePermission lets the user create folders and store files in the home.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		Map<String, Ftplet> ftplets = new HashMap<String, Ftplet>();
		ftplets.put("refuse", new DefaultFtplet() {
			@Override
			public FtpletResult onUploadStart(FtpSession session, FtpRequest request) throws FtpException, IOException {
				// Uploads whose path does not end in /refused pass through; with refused null the
				// comparison is against /null, which no upload here uses.
				if (!request.getArgument().endsWith("/" + refused))
					return FtpletResult.DEFAULT;
				// The 553 reply with SKIP makes the server answer the upload itself and store
				// nothing.
				session.write(new DefaultFtpReply(FtpReply.REPLY_553_REQUESTED_ACTION_NOT_TAKEN_FILE_NAME_NOT_ALLOWED, "Refused"));
				return FtpletResult.SKIP;
			}
		});
		factory.setFtplets(ftplets);
		server = factory.createServer();
		server.start();
		// Host and port go into the Apnea preferences, the same file the app's screens use.
		Screens.apnea().edit().putString("ftp_host", "127.0.0.1")
				.putInt("ftp_port", factory.getListener("default").getPort()).commit();
	}

	@After
	public void stopFtp() {
		// Only tests that called startFtp have a server to stop.
		if (server != null)
			server.stop();
	}

	/** Types the address and code, presses Send and waits for the upload to end. */
	private SendActivity send(String email) throws Exception {
		SendActivity send = Screens.start(SendActivity.class);
		((EditText) send.findViewById(R.id.email)).setText(email);
		((EditText) send.findViewById(R.id.promocode)).setText("PROMO7");
		Screens.click(send, R.id.next);
		// Polls in 100 ms steps for up to about 10 seconds while a progress dialog is showing; if
		// the latest dialog is anything else, such as the email error alert, the loop ends at
		// once.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog().isShowing(); i++)
			Screens.run(100);
		return send;
	}

	/** The problem toast is shown, the sent screen is not, and the server holds nothing. */
	private void assertNothingSent(SendActivity send) {
		assertEquals("Problem in sending mail.Please check internet connection", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.next(send));
		// An empty home means not even the user folder was left behind.
		assertEquals(0, home.list().length);
	}

	private File recording() throws Exception {
		// The sent screen is started only to reach the app's files folder.
		File csv = new File(Screens.start(SleepResult.class).getFilesDir(), "milera1.csv");
		// One row in the same four-column shape that RecordingActivity writes.
		Files.write(csv.toPath(), "\" \",\"00:00:01\",\" \",\"20\"\n".getBytes(StandardCharsets.UTF_8));
		App.FilesToSend = new ArrayList<File>(Arrays.asList(csv));
		return csv;
	}

	private static File[] uploads(File folder) {
		// Exactly one subfolder is expected inside the user folder; its contents are the uploaded
		// files.
		File[] dates = folder.listFiles();
		assertEquals(1, dates.length);
		return dates[0].listFiles();
	}

	@Test
	public void sendUploadsTheRecordingsAndAnswersThenShowsTheSentScreen() throws Exception {
		startFtp("YOUR_FTP_PASSWORD", null);
		// Answers stored as the questionnaire would leave them; pressure, age and circum are left
		// unset.
		Screens.apnea().edit().putBoolean("snoring", true).putBoolean("tired", false)
				.putBoolean("breathing", true).putString("bmi_value", "36.2")
				.putBoolean("gender", true).commit();
		File csv = recording();
		SendActivity send = send(EMAIL);

		assertEquals(SleepResult.class.getName(), Screens.next(send));
		File folder = new File(home, EMAIL + "_android");
		File[] files = uploads(folder);
		// Sorting by path puts milera.zip before preScreening.txt.
		Arrays.sort(files);
		assertEquals("milera.zip", files[0].getName());
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(files[0]))) {
			assertEquals("milera1.csv", zip.getNextEntry().getName());
			// The zip holds the chosen CSV under its own name with identical bytes.
			assertArrayEquals(Files.readAllBytes(csv.toPath()), zip.readAllBytes());
		}
		String answers = new String(Files.readAllBytes(files[1].toPath()), StandardCharsets.UTF_8);
		assertEquals("preScreening.txt", files[1].getName());
		// The expected line opens with eight yes/no entries for the answers stored above, and the
		// file must also carry the email and end with the promo code.
		assertTrue(answers.startsWith("Responses : yes,no,yes,no,yes,no,no,yes"));
		assertTrue(answers.contains("email : " + EMAIL));
		assertTrue(answers.endsWith("Promo Code : PROMO7"));
		// The zip built in the files folder is deleted once uploaded.
		assertFalse(new File(send.getFilesDir(), "milera.zip").exists());
	}

	@Test
	public void aSecondUploadGoesIntoTheExistingFolder() throws Exception {
		startFtp("YOUR_FTP_PASSWORD", null);
		// The user folder exists before sending, and the upload must reuse it rather than fail.
		new File(home, EMAIL + "_android").mkdir();
		recording();
		SendActivity send = send(EMAIL);

		assertEquals(SleepResult.class.getName(), Screens.next(send));
		// Both the zip and the answers file end up in the single subfolder.
		assertEquals(2, uploads(new File(home, EMAIL + "_android")).length);
	}

	@Test
	public void aRefusedLoginShowsTheProblemToast() throws Exception {
		// Any password other than the one the app logs in with makes the login fail.
		startFtp("another password", null);
		recording();
		SendActivity send = send(EMAIL);

		assertNothingSent(send);
	}

	@Test
	public void aRefusedZipIsAFailureAndLeavesNothingOnTheServer() throws Exception {
		// Only milera.zip is refused; the whole send must then count as failed and leave the home
		// empty.
		startFtp("YOUR_FTP_PASSWORD", "milera.zip");
		recording();
		SendActivity send = send(EMAIL);

		assertNothingSent(send);
	}

	@Test
	public void aMissingRecordingIsAFailureAndNothingIsSent() throws Exception {
		startFtp("YOUR_FTP_PASSWORD", null);
		// FilesToSend still names the deleted file.
		recording().delete();
		SendActivity send = send(EMAIL);

		assertNothingSent(send);
	}

	@Test
	public void aMalformedEmailGetsTheErrorDialogAndNothingIsSent() throws Exception {
		startFtp("YOUR_FTP_PASSWORD", null);
		recording();
		// An address without a domain must be rejected before any upload.
		SendActivity send = send("sleeper@");

		assertEquals(send.getString(R.string.email_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(Screens.next(send));
		assertEquals(0, home.list().length);
	}

	@Test
	public void theSentScreenShowsTheSleepResultText() {
		SleepResult sent = Screens.start(SleepResult.class);
		// The layout's root is the first child of the content frame and is expected to be the
		// TextView.
		TextView text = (TextView) ((ViewGroup) sent.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(sent.getString(R.string.sleep_result), text.getText().toString());
	}

	/** Parsed without JavaMail's content handlers, which the app's mail library also registers. */
	private static MimeMultipart parts(MimeMessage message) throws Exception {
		return new MimeMultipart(message.getDataHandler().getDataSource());
	}

	@Test
	public void sendEmailMailsMileraCsvThroughTheSmtpServer() throws Exception {
		// Port 0 again lets the system choose; the actual port is read from getSmtp().
		GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// Mail builds its session from System.getProperties(), so these properties send it to
		// GreenMail and set the sender.
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
		System.setProperty("mail.from", "milera@localhost");
		try {
			SleepResult any = Screens.start(SleepResult.class);
			// sendEmail is expected to attach milera.csv from the files folder.
			Files.write(new File(any.getFilesDir(), "milera.csv").toPath(), "a,b\n".getBytes(StandardCharsets.UTF_8));
			assertTrue(SendActivity.sendEmail("to@example.com", null, "Report", "Your report", null, any));
			// Empty subject and body are expected to become Subject and Message, as checked below.
			assertTrue(SendActivity.sendEmail("to@example.com", null, "", "", null, any));

			MimeMessage[] received = smtp.getReceivedMessages();
			// Messages are read in the order they were sent, so index 0 belongs to the first call.
			assertEquals(2, received.length);
			assertEquals("to@example.com", received[0].getAllRecipients()[0].toString());
			assertEquals("Report", received[0].getSubject());
			MimeMultipart parts = parts(received[0]);
			assertEquals("Your report", GreenMailUtil.getBody(parts.getBodyPart(0)));
			assertEquals("milera.csv", parts.getBodyPart(1).getFileName());
			// trim drops the line ending that the attached text carries.
			assertEquals("a,b", GreenMailUtil.getBody(parts.getBodyPart(1)).trim());
			assertEquals("Subject", received[1].getSubject());
			assertEquals("Message", GreenMailUtil.getBody(parts(received[1]).getBodyPart(0)));
		} finally {
			// Stopping the server and clearing the properties in finally keeps a failed assertion
			// from leaving them set for later tests.
			smtp.stop();
			System.clearProperty("mail.smtp.host");
			System.clearProperty("mail.smtp.port");
			System.clearProperty("mail.from");
		}
	}
}
