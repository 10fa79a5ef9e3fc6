/*
 * Checks FrmMain against a live PostgreSQL server by writing a properties file, pointing the
 * static FrmMain.settingsFile at it, then building the window. The button handlers are static and
 * are called directly with the frame and a null event. The tests then check the status label and,
 * after saving, the file that is read back. Because settingsFile is static and shared, each test
 * sets it before it constructs a frame.
 */
package com.torlevex.dbconf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The window's two buttons on the real database (run under a display: Xvfb in CI).
 */
public class FrmMainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testTheConnectionThenSaveIt() throws Exception {
		File file = tmp.newFile("jdbc.properties");
		Properties before = new Properties();
		before.setProperty("jdbc.driver", "org.postgresql.Driver");
		before.setProperty("jdbc.url", "jdbc:postgresql://127.0.0.1:5432/postgres");
		before.setProperty("jdbc.username", "postgres");
		before.setProperty("jdbc.password", "");
		OutputStream out = new FileOutputStream(file);
		before.store(out, null);
		out.close();
		// This must be set before the constructor runs, because the constructor fills the fields
		// from this file, as the URL check below shows.
		FrmMain.settingsFile = file;

		FrmMain frame = new FrmMain();
		assertEquals("jdbc:postgresql://127.0.0.1:5432/postgres", frame.txtUrl.getText());
		frame.txtUrl.setText("jdbc:postgresql://127.0.0.1:5432/ixmeren_test");
		FrmMain.btnTestActionPerformed(frame, null);
		assertEquals("连接成功。", frame.lblMessage.getText());

		frame.txtPassword.setText("s3cret");
		// Saving writes the edited fields back to the same file, so reloading it shows the new URL
		// and password.
		FrmMain.btnSaveActionPerformed(frame, null);
		Properties saved = new Properties();
		InputStream in = new FileInputStream(file);
		saved.load(in);
		in.close();
		assertEquals("jdbc:postgresql://127.0.0.1:5432/ixmeren_test", saved.getProperty("jdbc.url"));
		assertEquals("s3cret", saved.getProperty("jdbc.password"));
		frame.dispose();
	}

	@Test
	public void aFailedConnectionSaysWhy() throws Exception {
		// The file is never created, so the constructor's read fails and the label shows the
		// read-failure prefix.
		FrmMain.settingsFile = new File(tmp.getRoot(), "missing.properties");
		FrmMain frame = new FrmMain();
		assertTrue(frame.lblMessage.getText(), frame.lblMessage.getText().startsWith("读取失败："));
		frame.txtUrl.setText("jdbc:postgresql://127.0.0.1:5432/postgres");
		frame.txtUser.setText("no_such_role");
		FrmMain.btnTestActionPerformed(frame, null);
		// The failure text must carry the rejected user name, not only the prefix.
		assertTrue(frame.lblMessage.getText(), frame.lblMessage.getText().startsWith("连接失败：")
				&& frame.lblMessage.getText().contains("no_such_role"));
		frame.dispose();
	}
}
