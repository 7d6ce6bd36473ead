/*
 * Stand-in for the app's native library native-lib, which is not in the project. The app keeps
 * hidden strings in it; this one hides and decodes nothing. It exports the JNI functions that
 * MainActivity and the four games declare:
 *   validateInstaller: accepts only Google Play's installer;
 *   getPName: the application id that the manifest declares;
 *   getIDReklamBa, getIDReklamPeln: the ad unit ids, here empty;
 *   PWDek: hands its argument back unchanged.
 */
#include <jni.h>
#include <string.h>

static jboolean validate_installer(JNIEnv *env, jstring installer) {
    const char *name = (*env)->GetStringUTFChars(env, installer, NULL);
    const jboolean valid = strcmp(name, "com.android.vending") == 0;
    (*env)->ReleaseStringUTFChars(env, installer, name);
    return valid;
}

#define APP_FUNCTIONS(CLASS)                                                                      \
    JNIEXPORT jboolean JNICALL Java_##CLASS##_validateInstaller(JNIEnv *env, jobject self,     \
                                                                jstring installer) {           \
        return validate_installer(env, installer);                                             \
    }                                                                                          \
    JNIEXPORT jstring JNICALL Java_##CLASS##_getPName(JNIEnv *env, jobject self) {             \
        return (*env)->NewStringUTF(env, "com.bralevik.truthordare");                          \
    }                                                                                          \
    JNIEXPORT jstring JNICALL Java_##CLASS##_getIDReklamPeln(JNIEnv *env, jobject self) {      \
        return (*env)->NewStringUTF(env, "");                                                  \
    }

#define GAME_FUNCTIONS(CLASS)                                                                     \
    APP_FUNCTIONS(CLASS)                                                                       \
    JNIEXPORT jstring JNICALL Java_##CLASS##_getIDReklamBa(JNIEnv *env, jobject self) {        \
        return (*env)->NewStringUTF(env, "");                                                  \
    }                                                                                          \
    JNIEXPORT jstring JNICALL Java_##CLASS##_PWDek(JNIEnv *env, jobject self, jstring text) {  \
        return text;                                                                           \
    }

APP_FUNCTIONS(com_bralevik_truthordare_MainActivity)
GAME_FUNCTIONS(com_bralevik_truthordare_gra_gra_1normalne)
GAME_FUNCTIONS(com_bralevik_truthordare_gra_gra_1imprezowe)
GAME_FUNCTIONS(com_bralevik_truthordare_gra_gra_1ekstremalne)
GAME_FUNCTIONS(com_bralevik_truthordare_gra_gra_1niegrzeczne)
