/*
 * native-lib: the two endpoint URLs of the splash screen (MlmcgkSplashScreen.getAdsUrl and
 * getUpdateUrl). They come from the settings MLMCGK_ADS_URL and MLMCGK_UPDATE_URL, which point at
 * the config stand-in on this machine; an unset one gives an empty URL, which the request rejects.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL
Java_com_meldavia_malayalamgkquiztrivia_MlmcgkSplashScreen_getAdsUrl(JNIEnv *env, jclass clazz) {
    return setting(env, "MLMCGK_ADS_URL");
}

JNIEXPORT jstring JNICALL
Java_com_meldavia_malayalamgkquiztrivia_MlmcgkSplashScreen_getUpdateUrl(JNIEnv *env, jclass clazz) {
    return setting(env, "MLMCGK_UPDATE_URL");
}
