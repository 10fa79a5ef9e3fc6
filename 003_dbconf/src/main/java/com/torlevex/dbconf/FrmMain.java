/*
 * Shows, tests and saves a database connection settings file in a Swing window. The constructor
 * lays out four labelled fields and fills them from the file. The test button connects with the
 * typed values, and the save button writes them back to the same file. settingsFile is static, and
 * main may replace it from the first argument. That has to happen before any window is built,
 * because the constructor shows the path and reads the file.
 */
package com.torlevex.dbconf;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * 数据库连接设置：显示、测试并保存邮件服务器读取的连接设置文件（jdbc.properties）。
 */
public class FrmMain extends JFrame {

	private static final long serialVersionUID = 1L;

	/** 默认的连接设置文件（从项目根目录启动时） */
	public static final String DEFAULT_FILE = "001_ixmeren/src/main/resources/jdbc.properties";

	/** 编辑的连接设置文件 */
	static File settingsFile = new File(DEFAULT_FILE);

	final JTextField txtDriver = new JTextField(30);
	final JTextField txtUrl = new JTextField(30);
	final JTextField txtUser = new JTextField(30);
	final JPasswordField txtPassword = new JPasswordField(30);
	final JLabel lblMessage = new JLabel(" ");

	/**
	 * settings keeps every key read from the file. Saving changes only the four connection keys,
	 * so any other keys are written back as they were read.
	 */
	private final Properties settings = new Properties();

	public FrmMain() {
		super("数据库连接设置");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Four rows, each holding a label and its field.
		JPanel fields = new JPanel(new GridLayout(4, 2, 4, 4));
		fields.add(new JLabel("驱动程序"));
		fields.add(txtDriver);
		fields.add(new JLabel("连接URL"));
		fields.add(txtUrl);
		fields.add(new JLabel("用户名"));
		fields.add(txtUser);
		fields.add(new JLabel("密码"));
		fields.add(txtPassword);
		JButton btnTest = new JButton("测试连接");
		btnTest.addActionListener(new BtnTestListener(this));
		JButton btnSave = new JButton("保存");
		btnSave.addActionListener(new BtnSaveListener(this));
		JPanel buttons = new JPanel();
		buttons.add(btnTest);
		buttons.add(btnSave);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.NORTH);
		south.add(lblMessage, BorderLayout.SOUTH);
		getContentPane().add(new JLabel(settingsFile.getPath()), BorderLayout.NORTH);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// load runs once the fields and the message label are in place, since it fills both; pack
		// then sizes the window around them.
		load();
		pack();
		setLocationRelativeTo(null);
	}

	/** 读取连接设置文件 */
	private void load() {
		try {
			InputStream in = new FileInputStream(settingsFile);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
			lblMessage.setText("已读取：" + settingsFile.getPath());
		} catch (IOException e) {
			// On a missing or unreadable file the message shows the error, and the fields take the
			// defaults below: the PostgreSQL driver and empty values.
			lblMessage.setText("读取失败：" + e.getLocalizedMessage());
		}
		txtDriver.setText(settings.getProperty("jdbc.driver", "org.postgresql.Driver"));
		txtUrl.setText(settings.getProperty("jdbc.url", ""));
		txtUser.setText(settings.getProperty("jdbc.username", ""));
		txtPassword.setText(settings.getProperty("jdbc.password", ""));
	}

	/** 测试连接：用输入的值连接数据库 */
	static void btnTestActionPerformed(FrmMain frame, ActionEvent event) {
		try {
			// Class.forName loads the typed driver class before DriverManager looks for it. Any
			// failure, such as an unknown class or a refused login, lands in the catch and is
			// shown.
			Class.forName(frame.txtDriver.getText().trim());
			Connection conn = DriverManager.getConnection(frame.txtUrl.getText().trim(), frame.txtUser.getText().trim(),
					new String(frame.txtPassword.getPassword()));
			// The connection is opened only to prove it works and is closed at once.
			conn.close();
			frame.lblMessage.setText("连接成功。");
		} catch (Exception e) {
			frame.lblMessage.setText("连接失败：" + e.getLocalizedMessage());
		}
	}

	/** 保存：把输入的值写入连接设置文件 */
	static void btnSaveActionPerformed(FrmMain frame, ActionEvent event) {
		frame.settings.setProperty("jdbc.driver", frame.txtDriver.getText().trim());
		frame.settings.setProperty("jdbc.url", frame.txtUrl.getText().trim());
		frame.settings.setProperty("jdbc.username", frame.txtUser.getText().trim());
		frame.settings.setProperty("jdbc.password", new String(frame.txtPassword.getPassword()));
		try {
			OutputStream out = new FileOutputStream(settingsFile);
			try {
				// store rewrites the whole file from settings. Comments in the old file are not
				// kept, and a header comment and a date line are written instead.
				frame.settings.store(out, "connection to the library's database (edited by 003_dbconf)");
			} finally {
				out.close();
			}
			frame.lblMessage.setText("已保存：" + settingsFile.getPath());
		} catch (IOException e) {
			frame.lblMessage.setText("保存失败：" + e.getLocalizedMessage());
		}
	}

	/**
	 * 启动：参数为连接设置文件（省略时为 {@link #DEFAULT_FILE}）。
	 */
	public static void main(String[] args) {
		// When given, the first argument replaces the file before the window is queued on the
		// event thread.
		if (args.length > 0) {
			settingsFile = new File(args[0]);
		}
		EventQueue.invokeLater(new MainLauncher());
	}
}
