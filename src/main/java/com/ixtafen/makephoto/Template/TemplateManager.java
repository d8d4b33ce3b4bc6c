/*
 * Parses the template tree for the package named by MakeShared's nowPageName and keeps it in
 * categoryData. It then gathers every template whose recommend value is exactly 1, across all
 * categories, into recommendList and orders that list by its sort field.
 */
package com.ixtafen.makephoto.Template;

import com.ixtafen.makephoto.MakeShared;
import com.k3d.engine.Shared;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TemplateManager {

	/** TOC 目录数据 */
	public ArrayList<TemplateInfoParser.CategoryObj> categoryData;
	public ArrayList<TemplateInfoParser.TemplateObj> recommendList;

	public TemplateManager() {

		TemplateInfoParser parser = new TemplateInfoParser();
		categoryData = parser.autoParse(Shared.context(),MakeShared.getInstance().nowPageName);
		recommendList = new ArrayList<TemplateInfoParser.TemplateObj>();
		for (int i = 0; i < categoryData.size(); i++) {
			ArrayList<TemplateInfoParser.TemplateObj> tmpList = categoryData.get(i).templateList;
			for (int j = 0; j < tmpList.size(); j++) {
				if (tmpList.get(j).recommend == 1) {
					recommendList.add(tmpList.get(j));
				}
			}
		}
		// highest sort value first
		Collections.sort(recommendList, new Comparator<TemplateInfoParser.TemplateObj>(){
			@Override
			public int compare(TemplateInfoParser.TemplateObj f1, TemplateInfoParser.TemplateObj f2) {
				// Comparing with > and < instead of subtracting cannot overflow; equal sort values
				// return 0, and Collections.sort is stable, so ties keep category and document
				// order.
				return f2.sort > f1.sort ? 1 : (f2.sort < f1.sort ? -1 : 0);
			}
		});
	}

	
}
