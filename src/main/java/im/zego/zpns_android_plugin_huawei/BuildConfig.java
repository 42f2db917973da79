package im.zego.zpns_android_plugin_huawei;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "im.zego.zpns_android_plugin_huawei";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
