/*
 * Checks under Robolectric that the app's packaged resources resolve as the manifest and themes
 * expect. It covers the application label, icons, theme and network config, the splash theme
 * attributes, non-empty Firebase strings, the cleartext dev server host, and loading of every
 * drawable and raw resource. All tests share one Resources instance.
 */
package com.ixtarel.movochat;

import static org.junit.Assert.*;

import android.content.res.*;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  /**
   * Applies the style with force set to a new theme on each call, so tests share no theme state;
   * indexes in the returned array follow the order of attrs.
   */
  private TypedArray themed(int style, int... attrs) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    return theme.obtainStyledAttributes(attrs);
  }

  @Test
  public void appStartsWithItsNameIconsThemeAndNetworkConfig() {
    var info = RuntimeEnvironment.getApplication().getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.xml.network_security_config, info.networkSecurityConfigRes);
    assertEquals(R.style.AppTheme, info.theme);
    // Requires the theme to reference the colorPrimary resource itself, not just an equal color
    // value.
    assertEquals(R.color.colorPrimary, themed(info.theme, android.R.attr.colorPrimary).getResourceId(0, 0));
  }

  @Test
  public void splashScreenThemeTakesItsBackgroundAndLogo() {
    TypedArray a = themed(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary,
        android.R.attr.windowSplashScreenBackground, android.R.attr.windowSplashScreenAnimatedIcon);
    assertEquals(R.color.colorPrimary, a.getResourceId(0, 0));
    // Compares resolved color values, so the theme may reference any resource with the same color.
    assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(1, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(2, 0));
  }

  @Test
  public void firebaseValuesResolve() {
    for (int id : new int[] {R.string.gcm_defaultSenderId, R.string.google_api_key, R.string.google_app_id,
        R.string.google_crash_reporting_api_key, R.string.google_storage_bucket, R.string.project_id}) {
      assertFalse(res.getString(id).isEmpty());
    }
  }

  @Test
  public void cleartextReachesTheDevServer() throws Exception {
    String host = res.getString(R.string.react_native_dev_server_ip);
    assertEquals("localhost", host);
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    XmlResourceParser xml = res.getXml(R.xml.network_security_config);
    while (!"domain".equals(xml.getName())) xml.next();
    assertEquals(host, xml.nextText());
  }

  @Test
  public void drawablesLoad() throws Exception {
    // Reads each static resource id by reflection; a drawable that fails to load throws or returns
    // null.
    for (Field field : R.drawable.class.getFields()) assertNotNull(res.getDrawable(field.getInt(null), null));
  }

  @Test
  public void rawResourcesOpenAndKeepHoldsTheRule() throws Exception {
    for (Field field : R.raw.class.getFields()) res.openRawResource(field.getInt(null)).close();
    assertTrue(new String(res.openRawResource(R.raw.keep).readAllBytes())
        .contains("tools:keep=\"@raw/node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_*\""));
  }
}
