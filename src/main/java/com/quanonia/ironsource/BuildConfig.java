package com.quanonia.ironsource;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

    public final static String BUILD_TYPE                = "Final";
    public final static String LIBRARY_PACKAGE_NAME      = "com.quanonia.ironsource";
    public final static boolean DEBUG                    = false;
    public final static boolean DEBUGABLE                = false;
    public final static boolean FULL_APK                 = false;
    public final static boolean OBB_DOWNLOADER           = true;
    public final static boolean CHECK_LICENSE            = true;
    public final static String ACTIVITY_NAME             = "com.quanonia.application.MainActivity";
    public final static String LIB_NAME                  = "shooterpunch";
    public final static String JAVA_LOG_TAG              = "krm_java";
    public final static String PUSH_API_ID               = "YOUR_PUSH_SENDER_ID";
    public final static String VERSION_NAME              = "";
    public final static int VERSION_CODE                 = -1;
    public final static String RESOURCES_PACKAGE_NAME    = "com.quanonia.respawnables";
    public final static String PUBLIC_KEY                = "YOUR_LICENSE_PUBLIC_KEY";
}
