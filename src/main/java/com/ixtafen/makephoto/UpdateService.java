/*
 * Each time it is started, the service reads the current time and shows it on the WidgetProvider
 * home-screen widget as six digit images, two each for hours, minutes and seconds. Each digit is
 * turned into a drawable by indexing did with its value. The display changes only when the service
 * is started again.
 */
package com.ixtafen.makephoto;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Calendar;

public class UpdateService extends Service {
	int i = 0;
	Calendar c = null;
	int amorpm = 0, hour, minute, second;
	/**
	 * Ordered so that the index equals the digit; every lookup index is a value from 0 to 9
	 * produced by / 10 or % 10.
	 */
	final int did[] = { R.drawable.n0, R.drawable.n1, R.drawable.n2,
			R.drawable.n3, R.drawable.n4, R.drawable.n5, R.drawable.n6,
			R.drawable.n7, R.drawable.n8, R.drawable.n9 };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		onUpdateWidget(this);
		super.onStart(intent, startId);
	}

	private void onUpdateWidget(Context context) {
		c = Calendar.getInstance();
		// Calendar.HOUR runs from 0 to 11, so adding 12 after noon gives a 24-hour value: at 3 PM
		// HOUR is 3, which becomes 15 and shows as 1 and 5.
		amorpm = c.get(Calendar.AM_PM);
		hour = c.get(Calendar.HOUR);
		if (amorpm == Calendar.PM)
			hour += 12;
		minute = c.get(Calendar.MINUTE);
		second = c.get(Calendar.SECOND);

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		views.setImageViewResource(R.id.iHourHigh, did[hour / 10]);
		views.setImageViewResource(R.id.iHourLow, did[hour % 10]);
		views.setImageViewResource(R.id.iMinuteHigh, did[minute / 10]);
		views.setImageViewResource(R.id.iMinuteLow, did[minute % 10]);
		views.setImageViewResource(R.id.iSecondHigh, did[second / 10]);
		views.setImageViewResource(R.id.iSecondLow, did[second % 10]);
		
		AppWidgetManager awg = AppWidgetManager.getInstance(context);
		// Applies the same views to every instance of this widget provider at once.
		awg.updateAppWidget(new ComponentName(context,WidgetProvider.class), views);

	}
}
