/*
 * Stand-in for the game's native engine (lib shooterpunch), which can't be had here. Each native
 * of the Java side prints its name and arguments on one line, through the JVM's System.out.
 * nativeTranslate has no translations and gives its argument back; nativeCheckGL20Support says
 * yes; once it has a surface to draw on, the engine reports its start-up done.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
    char line[2048];
    va_list args;
    va_start(args, format);
    vsnprintf(line, sizeof line, format, args);
    va_end(args);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
        (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

/* An argument as text: a string's characters, or any other object's toString() */
static const char *text(JNIEnv *env, jobject value)
{
    static char buffers[8][512];
    static int next = 0;
    char *buffer = buffers[next++ % 8];
    if (value == NULL)
        return "null";
    jstring string = (*env)->IsInstanceOf(env, value, (*env)->FindClass(env, "java/lang/String")) ? value
        : (*env)->CallObjectMethod(env, value, (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;"));
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    snprintf(buffer, 512, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
    return buffer;
}

#define BOOL(b) ((b) ? "true" : "false")
#define BRIDGE(name) JNICALL Java_com_velraria_application_NativeBridge_##name

JNIEXPORT void BRIDGE(sendFocusEvent)(JNIEnv *env, jclass c, jint focus) { say(env, "engine: sendFocusEvent(%d)", focus); }
JNIEXPORT void BRIDGE(nativeSetWidthHeightScreen)(JNIEnv *env, jclass c, jint w, jint h) { say(env, "engine: nativeSetWidthHeightScreen(%d, %d)", w, h); }
JNIEXPORT void BRIDGE(nativeSendLogParams)(JNIEnv *env, jclass c, jboolean on) { say(env, "engine: nativeSendLogParams(%s)", BOOL(on)); }
JNIEXPORT void BRIDGE(nativeSendAppForeground)(JNIEnv *env, jclass c) { say(env, "engine: nativeSendAppForeground()"); }
JNIEXPORT void BRIDGE(nativeSendAppBackground)(JNIEnv *env, jclass c) { say(env, "engine: nativeSendAppBackground()"); }

JNIEXPORT jstring BRIDGE(nativeTranslate)(JNIEnv *env, jclass c, jstring key)
{
    say(env, "engine: nativeTranslate(%s)", text(env, key));
    return key;
}

JNIEXPORT void BRIDGE(nativeCreateGLSurface)(JNIEnv *env, jclass c, jobject surface)
{
    say(env, "engine: nativeCreateGLSurface(%s)", text(env, surface));
    (*env)->SetStaticBooleanField(env, c, (*env)->GetStaticFieldID(env, c, "mKarismaInitDone", "Z"), JNI_TRUE);
}

JNIEXPORT jboolean JNICALL Java_com_velraria_application_DeviceManager_nativeCheckGL20Support(JNIEnv *env, jclass c)
{
    say(env, "engine: nativeCheckGL20Support()");
    return JNI_TRUE;
}

#define INPUT(name) JNICALL Java_com_velraria_application_Input_##name

JNIEXPORT void INPUT(setKeyboardVisible)(JNIEnv *env, jclass c, jint visible) { say(env, "engine: setKeyboardVisible(%d)", visible); }
JNIEXPORT void INPUT(nativeOnKeyDown)(JNIEnv *env, jclass c, jint key) { say(env, "engine: nativeOnKeyDown(%d)", key); }
JNIEXPORT void INPUT(nativeOnKeyUp)(JNIEnv *env, jclass c, jint key) { say(env, "engine: nativeOnKeyUp(%d)", key); }
JNIEXPORT void INPUT(nativeOnKeyLongPress)(JNIEnv *env, jclass c, jint key) { say(env, "engine: nativeOnKeyLongPress(%d)", key); }
JNIEXPORT void INPUT(nativeOnGenericMotion)(JNIEnv *env, jclass c, jfloat x, jfloat y) { say(env, "engine: nativeOnGenericMotion(%g, %g)", x, y); }

JNIEXPORT void INPUT(nativeOnTouch)(JNIEnv *env, jclass c, jint action, jint pointer, jfloat x, jfloat y)
{
    say(env, "engine: nativeOnTouch(%d, %d, %g, %g)", action, pointer, x, y);
}

JNIEXPORT void INPUT(nativeOnSensorChanged)(JNIEnv *env, jclass c, jint type, jfloat x, jfloat y, jfloat z)
{
    say(env, "engine: nativeOnSensorChanged(%d, %g, %g, %g)", type, x, y, z);
}

JNIEXPORT void JNICALL Java_com_velraria_application_NetworkUtils_nativeOnNetworkChanged(JNIEnv *env, jclass c, jboolean connected)
{
    say(env, "engine: nativeOnNetworkChanged(%s)", BOOL(connected));
}

JNIEXPORT void JNICALL Java_com_quanonia_application_VideoViewer_VideoViewer_nativeVideoClosed(JNIEnv *env, jclass c)
{
    say(env, "engine: nativeVideoClosed()");
}

/* Remote pushes (PushManager) */
#define PUSHES(name) JNICALL Java_com_quanonia_application_PushManager_##name

JNIEXPORT void PUSHES(nativeInitResult)(JNIEnv *env, jclass c, jboolean ok) { say(env, "engine: nativeInitResult(%s)", BOOL(ok)); }
JNIEXPORT void PUSHES(nativeSendMessageResult)(JNIEnv *env, jclass c, jboolean ok) { say(env, "engine: nativeSendMessageResult(%s)", BOOL(ok)); }

JNIEXPORT void PUSHES(nativeReceivePushNotification)(JNIEnv *env, jclass c, jstring message, jstring payload, jboolean enabled)
{
    say(env, "engine: nativeReceivePushNotification(%s, %s, %s)", text(env, message), text(env, payload), BOOL(enabled));
}

/* Local notifications */
JNIEXPORT void JNICALL Java_com_quanonia_localNotifications_LocalNotificationReceiver_nativeReceiveLocalNotification(JNIEnv *env, jclass c, jstring title, jstring body)
{
    say(env, "engine: nativeReceiveLocalNotification(%s, %s)", text(env, title), text(env, body));
}

/* Google Play Games and Google+ (GooglePlusWrapper) */
#define GPLUS(name) JNICALL Java_com_quanonia_social_GooglePlusWrapper_##name

JNIEXPORT void GPLUS(nativeFindAllFriendsResult)(JNIEnv *env, jclass c, jstring uid, jstring name) { say(env, "engine: nativeFindAllFriendsResult(%s, %s)", text(env, uid), text(env, name)); }
JNIEXPORT void GPLUS(nativeNoMoreFriendsToAdd)(JNIEnv *env, jclass c, jint result) { say(env, "engine: nativeNoMoreFriendsToAdd(%d)", result); }
JNIEXPORT void GPLUS(nativePictureDownloaded)(JNIEnv *env, jclass c, jstring uri, jint result) { say(env, "engine: nativePictureDownloaded(%s, %d)", text(env, uri), result); }
JNIEXPORT void GPLUS(nativeRequestBoardNamesResult)(JNIEnv *env, jclass c, jint size) { say(env, "engine: nativeRequestBoardNamesResult(%d)", size); }
JNIEXPORT void GPLUS(nativeRequestAchievementsResult)(JNIEnv *env, jclass c, jint size) { say(env, "engine: nativeRequestAchievementsResult(%d)", size); }
JNIEXPORT void GPLUS(nativeLoginResult)(JNIEnv *env, jclass c, jint result, jboolean in) { say(env, "engine: nativeLoginResult(%d, %s)", result, BOOL(in)); }
JNIEXPORT void GPLUS(nativeLogoutResult)(JNIEnv *env, jclass c, jint result, jboolean in) { say(env, "engine: nativeLogoutResult(%d, %s)", result, BOOL(in)); }
JNIEXPORT void GPLUS(nativePublishStoryResult)(JNIEnv *env, jclass c, jint result) { say(env, "engine: nativePublishStoryResult(%d)", result); }
JNIEXPORT void GPLUS(nativePublishStoryToResult)(JNIEnv *env, jclass c, jint result) { say(env, "engine: nativePublishStoryToResult(%d)", result); }
JNIEXPORT void GPLUS(nativeSendInvitationResult)(JNIEnv *env, jclass c, jint result) { say(env, "engine: nativeSendInvitationResult(%d)", result); }
JNIEXPORT void GPLUS(nativeSendCachedFiles)(JNIEnv *env, jclass c, jstring file, jint size) { say(env, "engine: nativeSendCachedFiles(%s, %d)", text(env, file), size); }

JNIEXPORT void GPLUS(nativeRequestRankingListResult)(JNIEnv *env, jclass c, jstring board, jint scope, jint span, jint size)
{
    say(env, "engine: nativeRequestRankingListResult(%s, %d, %d, %d)", text(env, board), scope, span, size);
}
