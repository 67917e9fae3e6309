/*
 * Stand-in for the app's native library "hello-jni" (the real one can't be had).
 * Every native method returns a URL on the stand-in server (stubs/java/.../StubServer.java),
 * built from one setting: the Java system property "ielts.server", default http://127.0.0.1:8750.
 */
#include <jni.h>
#include <stdio.h>

#define DEFAULT_SERVER "http://127.0.0.1:8750"

static jstring url(JNIEnv *env, const char *path) {
    char buf[512];
    const char *server = DEFAULT_SERVER;
    jstring value = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    value = (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, "ielts.server"));
    if (value != NULL) {
        server = (*env)->GetStringUTFChars(env, value, NULL);
    }
    snprintf(buf, sizeof buf, "%s%s", server, path);
    if (value != NULL) {
        (*env)->ReleaseStringUTFChars(env, value, server);
    }
    return (*env)->NewStringUTF(env, buf);
}

#define URL_METHOD(cls, name, path) \
    JNIEXPORT jstring JNICALL Java_##cls##_##name(JNIEnv *env, jclass clazz) { return url(env, path); }

URL_METHOD(com_jalvovia_ieltsfull_MainActivity, SyncVocsByCat, "/vocabularies")
URL_METHOD(com_jalvovia_ieltsfull_service_VocabularyNotificationService, SyncVocsByCat, "/vocabularies")
URL_METHOD(com_jalvovia_ieltsfull_addVocActivity, Cats, "/vocabularies/add")
URL_METHOD(com_jalvovia_ieltsfull_VocFragment, Cats, "/speak/")
URL_METHOD(com_jalvovia_ieltsfull_helper_Config, Apiil, "/api")
URL_METHOD(com_jalvovia_ieltsfull_helper_Config, Ielts, "/audio/")
URL_METHOD(com_jalvovia_ieltsfull_helper_Config, IeltsApi, "/ielts")
URL_METHOD(com_jalvovia_ieltsfull_dictionarylibrary_DictionaryDialogGlobe, WordURL, "/dictionary?word=")
URL_METHOD(com_jalvovia_ieltsfull_dictionarylibrary_DictionaryDialogGlobe, SaveUserWordURL, "/user/words/save")
URL_METHOD(com_jalvovia_ieltsfull_dictionarylibrary_ListVocDicActivity, SyncUserWords, "/user/words")
