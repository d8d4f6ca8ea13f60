package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (crash-reporting service, not served here): a kit that
 * collects and sends nothing.
 */
public class Crashlytics {
}
