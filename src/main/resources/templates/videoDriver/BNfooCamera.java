/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.camera;

/**
 * B${basePrefix}Camera is one camera of the ${moduleName} driver.
 */
public class B${basePrefix}Camera
  extends BVideoCamera
{
  public Class getDeviceIdType() { return B${basePrefix}CameraDeviceId.class; }
  public Class getDeviceExtType() { return B${basePrefix}CameraDeviceExt.class; }
#if camera.hasPanTiltSupport
  public void panTilt(double pan, double tilt) {}
#endif
#if camera.hasZoomSupport
  public void zoom(double factor) {}
#endif
#if camera.hasIrisSupport
  public void iris(double opening) {}
#endif
#if camera.hasFocusSupport
  public void focus(double distance) {}
#endif
#if camera.hasMoveToPresetSupport
  public void moveToPreset(int preset) {}
#endif
#if camera.hasStorePresetsSupport
  public void storePreset(int preset) {}
#endif
}
