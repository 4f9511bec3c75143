package com.talsazo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.talsazo.activity.LaunchActivity;
import com.talsazo.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHost {

    @Test
    public void launcherIntentLeadsThroughLaunchScreenToHomeWithServerData() {
        server.data().getJSONObject("pageStyle").put("home_advert", new JSONArray());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        waitUntil(() -> server.calls().stream().anyMatch(c -> "PageStyle".equals(c.get("class"))));
        idle(1500);
        MainActivity home = startNext(launch, MainActivity.class);
        ListView videos = home.findViewById(R.id.list_main);
        waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 2);
    }
}
