/*
 * Stand-in for the native library "cre" that DataManager loads: the real one holds the app's client
 * credentials and is not here. This one reads them from a settings file that the backend stand-in reads
 * too: the file named by the environment variable CRE_CREDENTIALS, else stubs/credentials.properties
 * (key=value lines: clientId, clientSecret, grantType).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jstring setting(JNIEnv *env, const char *key) {
    const char *path = getenv("CRE_CREDENTIALS");
    char line[512];
    size_t len = strlen(key);
    FILE *f = fopen(path ? path : "stubs/credentials.properties", "r");
    if (f == NULL) return NULL;
    while (fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, key, len) == 0 && line[len] == '=') {
            fclose(f);
            line[strcspn(line, "\r\n")] = '\0';
            return (*env)->NewStringUTF(env, line + len + 1);
        }
    }
    fclose(f);
    return NULL;
}

JNIEXPORT jstring JNICALL Java_com_branotra_koton_data_DataManager_getClientId(JNIEnv *env, jclass c) {
    return setting(env, "clientId");
}

JNIEXPORT jstring JNICALL Java_com_branotra_koton_data_DataManager_getClientSecret(JNIEnv *env, jclass c) {
    return setting(env, "clientSecret");
}

JNIEXPORT jstring JNICALL Java_com_branotra_koton_data_DataManager_getGrantType(JNIEnv *env, jclass c) {
    return setting(env, "grantType");
}
