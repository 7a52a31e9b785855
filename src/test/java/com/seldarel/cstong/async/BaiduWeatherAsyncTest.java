/*
 * Runs BaiduWeatherAsync against StubServer and checks the three views it fills: the temperature
 * text, the date line and the picture. When the request fails, it checks instead that both text
 * views are hidden.
 */
package com.seldarel.cstong.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldarel.cstong.AppHarness;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

public class BaiduWeatherAsyncTest extends AppHarness {

	/**
	 * JUnit makes a new instance for each test method, so every test gets fresh views on the
	 * application context.
	 */
	private Context context = RuntimeEnvironment.getApplication();
	private TextView weather = new TextView(context);
	private TextView day = new TextView(context);
	private ImageView picture = new ImageView(context);

	@Test
	public void showsTemperatureDateAndPicture() {
		new BaiduWeatherAsync(weather, day, picture).execute();
		settle();
		assertEquals("8", weather.getText().toString());
		// The expected date is built with the same "MM/dd EEEE" pattern and default locale, from
		// the current time.
		assertEquals(new SimpleDateFormat("MM/dd EEEE", Locale.getDefault()).format(System.currentTimeMillis()), day.getText().toString());
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void hidesWeatherWhenServiceFails() {
		// StubServer counts failNext down, so a value of 1 fails one request, here the weather
		// fetch.
		StubServer.failNext = 1;
		new BaiduWeatherAsync(weather, day, picture).execute();
		settle();
		assertEquals(View.GONE, weather.getVisibility());
		assertEquals(View.GONE, day.getVisibility());
	}
}
