/* Engine stand-in: the game's native engine is not part of this project. This library implements the
 * native methods of the Java classes in the build. Each prints one line "engine: Class.method(args)" and
 * returns the neutral value of its type; a method that hands a string or a flag to Java returns the value that
 * stubs/engine/engine.properties sets for "Class.method" (else null or false). It calls nothing back and draws
 * nothing. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(const char *method, const char *args) {
    printf("engine: %s(%s)\n", method, args);
    fflush(stdout);
}

static inline void put(char *b, size_t *p, const char *sep, const char *text) {
    int n = snprintf(b + *p, 1024 - *p, "%s%s", sep, text);
    if (n > 0) *p = (*p + n < 1024) ? *p + n : 1023;
}

static inline void arg_int(char *b, size_t *p, const char *sep, jint v) {
    char t[32]; snprintf(t, sizeof t, "%d", (int) v); put(b, p, sep, t);
}

static inline void arg_long(char *b, size_t *p, const char *sep, jlong v) {
    char t[32]; snprintf(t, sizeof t, "%lld", (long long) v); put(b, p, sep, t);
}

static inline void arg_bool(char *b, size_t *p, const char *sep, jboolean v) {
    put(b, p, sep, v ? "true" : "false");
}

static inline void arg_double(char *b, size_t *p, const char *sep, jdouble v) {
    char t[64]; snprintf(t, sizeof t, "%g", (double) v); put(b, p, sep, t);
}

static inline void arg_object(char *b, size_t *p, const char *sep, jobject v) {
    put(b, p, sep, v ? "<object>" : "null");
}

static inline void arg_string(JNIEnv *e, char *b, size_t *p, const char *sep, jstring v) {
    if (!v) { put(b, p, sep, "null"); return; }
    const char *s = (*e)->GetStringUTFChars(e, v, NULL);
    char t[512]; snprintf(t, sizeof t, "\"%s\"", s);
    (*e)->ReleaseStringUTFChars(e, v, s);
    put(b, p, sep, t);
}

/* The value of key in stubs/engine/engine.properties ("key=value" lines), or null. */
static inline jstring value(JNIEnv *e, const char *key) {
    const char *path = getenv("ENGINE_PROPERTIES");
    FILE *f = fopen(path ? path : "stubs/engine/engine.properties", "r");
    if (!f) return NULL;
    char line[2048]; size_t k = strlen(key); jstring r = NULL;
    while (fgets(line, sizeof line, f)) {
        if (strncmp(line, key, k) == 0 && line[k] == '=') {
            line[strcspn(line, "\r\n")] = 0;
            r = (*e)->NewStringUTF(e, line + k + 1);
            break;
        }
    }
    fclose(f);
    return r;
}

/* A flag set to true in the properties file. */
static inline jboolean flag(JNIEnv *e, const char *key) {
    jstring v = value(e, key);
    if (!v) return JNI_FALSE;
    const char *s = (*e)->GetStringUTFChars(e, v, NULL);
    jboolean r = strcmp(s, "true") == 0;
    (*e)->ReleaseStringUTFChars(e, v, s);
    return r;
}


JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_AndroidLayerUtils_NativeSetActivity(JNIEnv *e, jclass k, jobject a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_object(b, &p, "", a0);
    say("AndroidLayerUtils.NativeSetActivity", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_GLUtils_SUtils_onVideoFinished(JNIEnv *e, jclass k) {
    say("SUtils.onVideoFinished", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_AndroidUtils_onPause(JNIEnv *e, jclass k) {
    say("AndroidUtils.onPause", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_AndroidUtils_onResume(JNIEnv *e, jclass k) {
    say("AndroidUtils.onResume", "");
}

JNIEXPORT jboolean JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_EmulatorDetector_NativeReadFileContent(JNIEnv *e, jclass k, jstring a0, jstring a1) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    arg_string(e, b, &p, ", ", a1);
    say("EmulatorDetector.NativeReadFileContent", b);
    return flag(e, "EmulatorDetector.NativeReadFileContent");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NativeInit(JNIEnv *e, jclass k) {
    say("JNIBridge.NativeInit", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NativeOnTouch(JNIEnv *e, jclass k, jint a0, jfloat a1, jfloat a2, jint a3) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_double(b, &p, ", ", a1);
    arg_double(b, &p, ", ", a2);
    arg_int(b, &p, ", ", a3);
    say("JNIBridge.NativeOnTouch", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NativeKeyAction(JNIEnv *e, jclass k, jint a0, jboolean a1) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_bool(b, &p, ", ", a1);
    say("JNIBridge.NativeKeyAction", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NativeVolumeAction(JNIEnv *e, jclass k, jboolean a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_bool(b, &p, "", a0);
    say("JNIBridge.NativeVolumeAction", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NativeSurfaceChanged(JNIEnv *e, jclass k, jobject a0, jint a1, jint a2) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_object(b, &p, "", a0);
    arg_int(b, &p, ", ", a1);
    arg_int(b, &p, ", ", a2);
    say("JNIBridge.NativeSurfaceChanged", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NotifyTrimMemory(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("JNIBridge.NotifyTrimMemory", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NativeOnThermalStatusChanged(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("JNIBridge.NativeOnThermalStatusChanged", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_NativeAudioFocusChanged(JNIEnv *e, jclass k, jboolean a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_bool(b, &p, "", a0);
    say("JNIBridge.NativeAudioFocusChanged", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_SetConnectionType(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("JNIBridge.SetConnectionType", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_SetBatteryLevel(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("JNIBridge.SetBatteryLevel", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_SetWifiScannerResult(JNIEnv *e, jclass k, jint a0, jstring a1) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_string(e, b, &p, ", ", a1);
    say("JNIBridge.SetWifiScannerResult", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PackageUtils_JNIBridge_SetUserLocation(JNIEnv *e, jclass k, jint a0, jdouble a1, jdouble a2, jfloat a3, jstring a4) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_double(b, &p, ", ", a1);
    arg_double(b, &p, ", ", a2);
    arg_double(b, &p, ", ", a3);
    arg_string(e, b, &p, ", ", a4);
    say("JNIBridge.SetUserLocation", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PopUpsBridgeClass_nativeOnScreenSizeChanged(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("PopUpsBridgeClass.nativeOnScreenSizeChanged", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PopUpsBridgeClass_nativeOnJavaScriptEvaluation(JNIEnv *e, jclass k, jstring a0, jlong a1) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    arg_long(b, &p, ", ", a1);
    say("PopUpsBridgeClass.nativeOnJavaScriptEvaluation", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PopUpsBridgeClass_nativeOnAssetTracking(JNIEnv *e, jclass k, jstring a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    say("PopUpsBridgeClass.nativeOnAssetTracking", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PopUpsBridgeClass_nativeLog(JNIEnv *e, jclass k, jint a0, jstring a1, jstring a2, jint a3) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_string(e, b, &p, ", ", a1);
    arg_string(e, b, &p, ", ", a2);
    arg_int(b, &p, ", ", a3);
    say("PopUpsBridgeClass.nativeLog", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PopUpsBridgeClass_nativeOnDownloadState(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("PopUpsBridgeClass.nativeOnDownloadState", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PopUpsBridgeClass_nativeOnErrorMessage(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("PopUpsBridgeClass.nativeOnErrorMessage", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PopUpsBridgeClass_nativeOnViewState(JNIEnv *e, jclass k, jint a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    say("PopUpsBridgeClass.nativeOnViewState", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PushNotification_SimplifiedAndroidUtils_nativeSendRegistrationData(JNIEnv *e, jclass k, jstring a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    say("SimplifiedAndroidUtils.nativeSendRegistrationData", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android_GloftANPH_PushNotification_SimplifiedAndroidUtils_nativeSendPNData(JNIEnv *e, jclass k, jstring a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    say("SimplifiedAndroidUtils.nativeSendPNData", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_glot3_TrackingManager_nativeTrackEvent(JNIEnv *e, jclass k, jint a0, jint a1, jstring a2, jstring a3, jint a4, jint a5, jint a6, jint a7) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_int(b, &p, ", ", a1);
    arg_string(e, b, &p, ", ", a2);
    arg_string(e, b, &p, ", ", a3);
    arg_int(b, &p, ", ", a4);
    arg_int(b, &p, ", ", a5);
    arg_int(b, &p, ", ", a6);
    arg_int(b, &p, ", ", a7);
    say("TrackingManager.nativeTrackEvent", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_glot3_TrackingManager_smsNativeTrackEvent(JNIEnv *e, jclass k, jint a0, jstring a1) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_string(e, b, &p, ", ", a1);
    say("TrackingManager.smsNativeTrackEvent", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1OnPurchaseRequestCancelCallback(JNIEnv *e, jclass k) {
    say("IAP_CallBack.NIAP_OnPurchaseRequestCancelCallback", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1OnLimitRequestCallback(JNIEnv *e, jclass k, jstring a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    say("IAP_CallBack.NIAP_OnLimitRequestCallback", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1OnPurchaseRequestSentCallback(JNIEnv *e, jclass k) {
    say("IAP_CallBack.NIAP_OnPurchaseRequestSentCallback", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1OnReLoadFeedCallback(JNIEnv *e, jclass k) {
    say("IAP_CallBack.NIAP_OnReLoadFeedCallback", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1GetListItemsRestoreCB(JNIEnv *e, jclass k, jobjectArray a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_object(b, &p, "", a0);
    say("IAP_CallBack.NIAP_GetListItemsRestoreCB", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1GetSubscriptionStatusCB(JNIEnv *e, jclass k, jstring a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    say("IAP_CallBack.NIAP_GetSubscriptionStatusCB", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1GetLimitsValidationCB(JNIEnv *e, jclass k, jboolean a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_bool(b, &p, "", a0);
    say("IAP_CallBack.NIAP_GetLimitsValidationCB", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_IAP_1CallBack_NIAP_1GetListInfoRestoreCB(JNIEnv *e, jclass k, jobjectArray a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_object(b, &p, "", a0);
    say("IAP_CallBack.NIAP_GetListInfoRestoreCB", b);
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetUserCredential(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetUserCredential", "");
    return value(e, "Links.NIAP_GetUserCredential");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetAnonymousCredential(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetAnonymousCredential", "");
    return value(e, "Links.NIAP_GetAnonymousCredential");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetDeviceId(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetDeviceId", "");
    return value(e, "Links.NIAP_GetDeviceId");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetClientId(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetClientId", "");
    return value(e, "Links.NIAP_GetClientId");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetAccessToken(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetAccessToken", "");
    return value(e, "Links.NIAP_GetAccessToken");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetLastResponseTimestamp(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetLastResponseTimestamp", "");
    return value(e, "Links.NIAP_GetLastResponseTimestamp");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetDatacenter(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetDatacenter", "");
    return value(e, "Links.NIAP_GetDatacenter");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetCRMFeed(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetCRMFeed", "");
    return value(e, "Links.NIAP_GetCRMFeed");
}

JNIEXPORT jstring JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1GetCRMUrl(JNIEnv *e, jclass k) {
    say("Links.NIAP_GetCRMUrl", "");
    return value(e, "Links.NIAP_GetCRMUrl");
}

JNIEXPORT jboolean JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1IsFederationOffline(JNIEnv *e, jclass k) {
    say("Links.NIAP_IsFederationOffline", "");
    return flag(e, "Links.NIAP_IsFederationOffline");
}

JNIEXPORT jboolean JNICALL Java_com_solsatra_android2d_iap_Links_NIAP_1FederationIsInitialized(JNIEnv *e, jclass k) {
    say("Links.NIAP_FederationIsInitialized", "");
    return flag(e, "Links.NIAP_FederationIsInitialized");
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_iap_wrapper_DataSharing_nativeInit(JNIEnv *e, jclass k) {
    say("DataSharing.nativeInit", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_android2d_igp_IGP_nativeTrackEvent(JNIEnv *e, jclass k, jint a0, jint a1, jstring a2, jstring a3, jint a4, jint a5, jint a6, jint a7) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_int(b, &p, "", a0);
    arg_int(b, &p, ", ", a1);
    arg_string(e, b, &p, ", ", a2);
    arg_string(e, b, &p, ", ", a3);
    arg_int(b, &p, ", ", a4);
    arg_int(b, &p, ", ", a5);
    arg_int(b, &p, ", ", a6);
    arg_int(b, &p, ", ", a7);
    say("IGP.nativeTrackEvent", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_nativeOnFBFailWithError(JNIEnv *e, jclass k, jstring a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    say("FacebookAndroidGLSocialLib.nativeOnFBFailWithError", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_nativeOnFBDataLoad(JNIEnv *e, jclass k, jstring a0) {
    char b[1024]; size_t p = 0; b[0] = 0;
    arg_string(e, b, &p, "", a0);
    say("FacebookAndroidGLSocialLib.nativeOnFBDataLoad", b);
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_nativeOnFBDialogDidComplete(JNIEnv *e, jclass k) {
    say("FacebookAndroidGLSocialLib.nativeOnFBDialogDidComplete", "");
}

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_nativeOnFBDialogDidNotComplete(JNIEnv *e, jclass k) {
    say("FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete", "");
}
