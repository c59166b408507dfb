/*
 * Reads XML text into public string fields and a remember flag. readFile loads a whole file as
 * UTF-8 text and parseXml walks that text with a pull parser. For each Item start tag, parseItem
 * copies the known attributes into the fields. Fields keep their last assigned value across
 * parses.
 */
package com.talneto.entity;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

public class XmlConfigReader {

	public String server = "";
	public String port = "";
	public String domain = "";

	public String username = "";
	public String password = "";
	public String devUUID = "";
	public String information = "";

	private String currentTag = null;
	public boolean remember = false;

	public void onText(XmlPullParser parser) {
		// Clears the last tag name on each text event; parseItem sets currentTag again on each
		// start tag.
		currentTag = null;
	}

	/**
	 * Empty hook; parseXml never calls it.
	 */
	public void skipElement(XmlPullParser parser) {
	}

	/**
	 * Returns null instead of throwing on any failure, because every exception is caught and
	 * printed here.
	 */
	public String readFile(String filename) throws IOException {
		String content = null;
		try {
			// 定义一个文件对象
			File f = new File(filename);
			InputStream in = new FileInputStream(f);
			// 先得到数组的大小
			int size = in.available();
			// 定义一个空数组
			byte[] buffer = new byte[size];
			// 开始往内存写入
			in.read(buffer);
			// 关闭文件流
			in.close();
			// 赋值给字符串
			content = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}

	public void parseXml(String xml) {

		// A null xml throws here, outside the try, and getBytes uses the platform default charset.
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xml.getBytes());

		try {
			InputStreamReader in = new InputStreamReader(xmlStream);
			XmlPullParser pullParser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			pullParser.setInput(in); // 设置输入流

			boolean done = false;
			// Runs until END_DOCUMENT. A parse error ends the loop silently and keeps any fields
			// already filled.
			while (!done) {
				int eventType = pullParser.next();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					parseItem(pullParser);
					break;
				case XmlPullParser.END_TAG:
					break;
				case XmlPullParser.TEXT:
					onText(pullParser);
					break;
				case XmlPullParser.END_DOCUMENT:
					done = true;
					break;
				}
			}

		} catch (Exception e) {
		}
	}

	public void parseItem(XmlPullParser parser) throws Exception {

		currentTag = parser.getName(); // 取出标签名
		// Only Item tags are read. A later Item overwrites an earlier one's values, and attributes
		// it lacks keep their old values.
		if (currentTag.equals("Item")) {
			int attrCount = parser.getAttributeCount();
			for (int i = 0; i < attrCount; i++) {
				String attrName = parser.getAttributeName(i);
				if (attrName.equals("server")) {
					server = parser.getAttributeValue(i);
				} else if (attrName.equals("port")) {
					port = parser.getAttributeValue(i);
				} else if (attrName.equals("username")) {
					username = parser.getAttributeValue(i);
				} else if (attrName.equals("password")) {
					password = parser.getAttributeValue(i);
				} else if (attrName.equals("domain")) {
					domain = parser.getAttributeValue(i);
				} else if (attrName.equals("devUUID")) {
					devUUID = parser.getAttributeValue(i);
				} else if (attrName.equals("information")) {
					information = parser.getAttributeValue(i);
				} else if (attrName.equals("remember")) {
					// True only for the text "true" in any letter case; any other value sets
					// false.
					remember = parser.getAttributeValue(i).equalsIgnoreCase("true");
				}
			}
		}
	}
}
