package com.melnemex.guitartuner;

import com.melnemex.guitartuner.base.BaseApplication;

/**
 * The application that the manifest registers, so that BaseApplication.onCreate runs.
 */
public class TunerApplication extends BaseApplication {
}
