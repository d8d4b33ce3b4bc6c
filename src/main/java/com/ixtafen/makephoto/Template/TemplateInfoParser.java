/*
 * Loads template definitions from an XML resource in another installed package and turns them into
 * a three-level tree of categories, templates and items. autoParse gets a context for that package
 * through getAppContext and looks up the xml resource whose name is mAutoParserFileName without
 * its ".xml" suffix. It then hands the resource parser to parseXml, which fills the caller's
 * category list as tags stream past. Nesting is taken from document order: a template joins the
 * most recent category and an item the most recent template. Every category, template and item
 * read is then written to the log.
 */
package com.ixtafen.makephoto.Template;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ixtafen.makephoto.font.FontContent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class TemplateInfoParser {
	/**
	 * Only the part before ".xml" is used, as a resource name of type xml; a value lacking ".xml"
	 * makes indexOf return -1 and substring throw.
	 */
	protected String mAutoParserFileName = "template.xml";

	/**
	 * One template read from a template tag; any attribute the tag omits keeps the default here,
	 * e.g. shadow stays 1 and sort stays 0.
	 */
	public static class TemplateObj {
		public String id = "0";
		/** 模板名字 */
		public String name;
		/** 背景图片 */
		public String bgtexture;
		public String bgcolor;
		/** 缩略图 */
		public String cover;
		/** 模板的透明度 */
		public int alpha;
		/** 项目阴影 */
		public int shadow = 1;
		/** 模板宽度 */
		public int width;
		/** 模板高度 */
		public int height;
		/** 是否推荐，1为推荐 */
		public int recommend;
		/** 排序 */
		public int sort = 0;
		/** 模板的项目信息 */
		public ArrayList<ItemObj> itemList = new ArrayList<ItemObj>();
	}

	/**
	 * One item read from an item tag; size stays -1 and layout stays left unless the tag sets
	 * them, while text holds the tag's text body.
	 */
	public static class ItemObj {
		public int size = -1;
		public String name;
		/** photo text sticker */
		public String type;
		public String picPath;
		public String color;
		public int x;
		public int y;
		public int offsetX = 0;
		public int offsetY = 0;
		public String text;
		public int width;
		public int height;
		public String layout = FontContent.LAYOUT_TYPE_LEFT;
	}

	/**
	 * Not static, so instances are created through a TemplateInfoParser, as parseXml does.
	 */
	public class CategoryObj {
		/**
		 * The list is held by reference, so parseXml keeps adding templates to it after the
		 * category is already in the result.
		 */
		public CategoryObj(String name, ArrayList<TemplateObj> templateList) {
			this.name = name;
			this.templateList = templateList;
		}

		/** 类型名称 */
		public String name;
		/** 该类型所含有的模板信息 */
		public ArrayList<TemplateObj> templateList;
	}

	@SuppressWarnings("resource")
	public ArrayList<CategoryObj> autoParse(Context context,
			String projectPackageName) {

		ArrayList<CategoryObj> categoryList = new ArrayList<CategoryObj>();
		InputStream inputStream = null;
		boolean isAsset = false;
		XmlPullParser xmlPullParser = null;
		Context ctx = getAppContext(context, projectPackageName);

		int end = mAutoParserFileName.indexOf(".xml");
		String xmlName = mAutoParserFileName.substring(0, end);
		// getIdentifier returns 0 when no such resource exists; getXml then throws
		// NotFoundException, which is caught so an empty list is returned.
		int xmlid = ctx.getResources().getIdentifier(xmlName, "xml",
				projectPackageName);
		try {
			xmlPullParser = ctx.getResources().getXml(xmlid);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

		// The XmlResourceParser is closed once parsing ends, to release the resource it reads
		// from.
		if (xmlPullParser != null) {
			Log.e("K3dEngine", "Xml xmlPullParser");
			parseXml(xmlPullParser, categoryList);
			((XmlResourceParser) xmlPullParser).close();
		}

		if (isAsset) {
			try {
				inputStream.close();
			} catch (IOException e) {
				Log.i("ThemeManager", "IOException for close inputSteam");
			}
		}

		return categoryList;
	}

	/**
	 * Steps through pull events until END_DOCUMENT, appending to categoryList in place;
	 * templateList and itemList track the current category's and template's lists so that later
	 * tags nest under them.
	 */
	public void parseXml(XmlPullParser xmlPullParser,
			ArrayList<CategoryObj> categoryList) {
		int eventType = -1;
		ArrayList<TemplateObj> templateList = null;
		ArrayList<ItemObj> itemList = null;
		try {
			eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {

				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					// The category name is its first attribute by position, whatever that
					// attribute is called.
					if (xmlPullParser.getName().equals("category")) {
						templateList = new ArrayList<TemplateObj>();
						categoryList.add(new CategoryObj(xmlPullParser
								.getAttributeValue(0), templateList));
					} else if (xmlPullParser.getName().equals("template")) {
						TemplateObj tObj = new TemplateObj();

						itemList = tObj.itemList;
						// Names must match exactly and unknown ones are ignored; numeric ones go
						// through Integer.valueOf, so a non-numeric value throws and ends the
						// whole parse in the outer catch.
						for (int i = 0, count = xmlPullParser
								.getAttributeCount(); i < count; i++) {
							String name = xmlPullParser.getAttributeName(i);
							if (name.equals("name")) {
								tObj.name = xmlPullParser.getAttributeValue(i);
							}
							if (name.equals("recommend")) {
								tObj.recommend = Integer
										.valueOf(xmlPullParser
												.getAttributeValue(i));
							}
							if (name.equals("height")) {
								tObj.height = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("width")) {
								tObj.width = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("bgtexture")) {
								tObj.bgtexture = xmlPullParser
										.getAttributeValue(i);
							}
							if (name.equals("bgcolor")) {
								tObj.bgcolor = xmlPullParser
										.getAttributeValue(i);
							}
							if (name.equals("cover")) {
								tObj.cover = xmlPullParser.getAttributeValue(i);
							}
							if (name.equals("alpha")) {
								tObj.alpha = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("sort")) {
								tObj.sort = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("shadow")) {
								tObj.shadow = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
						}
						// A template seen before any category finds templateList still null, and
						// the exception ends parsing.
						templateList.add(tObj);
					} else if (xmlPullParser.getName().equals("item")) {
						ItemObj mItemObj = new ItemObj();
						for (int i = 0, count = xmlPullParser
								.getAttributeCount(); i < count; i++) {
							String name = xmlPullParser.getAttributeName(i);
							if (name.equals("name")) {
								mItemObj.name = xmlPullParser
										.getAttributeValue(i);
							}
							if (name.equals("height")) {
								mItemObj.height = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("width")) {
								mItemObj.width = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("size")) {
								mItemObj.size = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("type")) {
								mItemObj.type = xmlPullParser
										.getAttributeValue(i);
							}
							if (name.equals("color")) {
								mItemObj.color = xmlPullParser
										.getAttributeValue(i);
							}
							if (name.equals("x")) {
								mItemObj.x = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("y")) {
								mItemObj.y = Integer.valueOf(xmlPullParser
										.getAttributeValue(i));
							}
							if (name.equals("layout")) {
								mItemObj.layout = xmlPullParser
										.getAttributeValue(i);
							}
						}

						// nextText reads the element's text and leaves the parser on the item's
						// end tag, so the next() below steps past it; an item containing child
						// elements throws here.
						mItemObj.text = xmlPullParser.nextText();

						itemList.add(mItemObj);
					} else if (xmlPullParser.getName().equals("price")) {
						// Skips one event past a price start tag; price content is not stored.
						xmlPullParser.next();
					}
					break;

				case XmlPullParser.END_TAG:
					xmlPullParser.getName().equals("book");
					break;
				}
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {

		}

		// Whatever was built before an exception is kept, because categories, templates and items
		// are added as soon as their tags are read; this log reports that tree.
		Log.e("K3dEngine", "Xml category name:" + categoryList.size());
		for (int i = 0; i < categoryList.size(); i++) {

			Log.e("K3dEngine",
					"Xml category name:" + categoryList.get(i).name);

			ArrayList<TemplateObj> tmpList = categoryList.get(i).templateList;

			for (int j = 0; j < tmpList.size(); j++) {
				Log.e("K3dEngine",
						"Xml template:" + tmpList.get(j).name + " "
								+ tmpList.get(j).recommend + " "
								+ tmpList.get(j).width + " "
								+ tmpList.get(j).height + " "
								+ tmpList.get(j).bgtexture);
				ArrayList<ItemObj> mitemList = tmpList.get(j).itemList;
				for (int k = 0; k < tmpList.get(j).itemList.size(); k++) {
					Log.e("K3dEngine",
							"Xml itemList:" + mitemList.get(k).name + " "
									+ mitemList.get(k).size + " "
									+ mitemList.get(k).width + " "
									+ mitemList.get(k).height + " "
									+ mitemList.get(k).type + " "
									+ mitemList.get(k).color);
				}
			}
		}

	}

	/**
	 * Creates a context for another installed package so its resources can be read, with security
	 * restrictions ignored; for an unknown package name it prints the stack trace and returns
	 * null.
	 */
	public Context getAppContext(Context context, String packageName) {
		Context ctx = null;
		try {
			ctx = context.createPackageContext(packageName,
					Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ctx;
	}

}
