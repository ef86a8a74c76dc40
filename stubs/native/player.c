/*
 * Stand-in for the app's own native library (the one PlayerApp loads by name), which is not in
 * the tree. It holds no key: the signing check answers "not valid", and the salt/key/IV
 * functions of EncryptionUtils give no key material (empty arrays), so what the app derives
 * from them rests on the device id alone and opens no content that the server keys. StringUtils.searchText and
 * StringUtils.isIgnored are plain text logic and are implemented for real.
 */
#include <jni.h>

/* glyphs that a search passes over in the text: Arabic marks and tatweel, joiners, soft hyphen */
static int ignored(jchar c) {
    return (c >= 0x064B && c <= 0x065F) || c == 0x0670 || c == 0x0640
        || (c >= 0x200B && c <= 0x200F) || c == 0x00AD;
}

JNIEXPORT jboolean JNICALL
Java_com_taldedor_player_PlayerApp_isPackageValid(JNIEnv *env, jclass cls, jstring name) {
    (void) env; (void) cls; (void) name;
    return JNI_FALSE;
}

#define NO_KEY(fn) JNIEXPORT jbyteArray JNICALL \
    Java_com_taldedor_player_utils_EncryptionUtils_##fn(JNIEnv *env, jclass cls, jstring s) { \
        (void) cls; (void) s; return (*env)->NewByteArray(env, 0); }
NO_KEY(getSalt1)
NO_KEY(getSalt2)
NO_KEY(getCommonKey)
NO_KEY(getCommonIV)

/* object StringUtils { external fun isIgnored(glyph: Char): Boolean } (instance method) */
JNIEXPORT jboolean JNICALL
Java_com_taldedor_player_utils_StringUtils_isIgnored(JNIEnv *env, jobject thiz, jchar glyph) {
    (void) env; (void) thiz;
    return ignored(glyph) ? JNI_TRUE : JNI_FALSE;
}

/*
 * @JvmStatic external fun searchText(text: String?, key: String?, startIndex: Int): Pair<Int, Int>? (android.util.Pair)
 * The first place at or after startIndex where the key's glyphs stand in the text, ignored glyphs
 * of the text passed over (not at the start of a hit): Pair(start, length in the text), or null.
 */
JNIEXPORT jobject JNICALL
Java_com_taldedor_player_utils_StringUtils_searchText(JNIEnv *env, jclass cls, jstring text, jstring key, jint startIndex) {
    (void) cls;
    if (text == NULL || key == NULL) return NULL;
    jsize tn = (*env)->GetStringLength(env, text), kn = (*env)->GetStringLength(env, key);
    if (kn == 0 || startIndex < 0 || startIndex >= tn) return NULL;
    const jchar *t = (*env)->GetStringChars(env, text, NULL);
    const jchar *k = (*env)->GetStringChars(env, key, NULL);
    jint found = -1, length = 0;
    for (jint i = startIndex; t && k && i < tn && found < 0; i++) {
        if (ignored(t[i]) || t[i] != k[0]) continue;
        jint ti = i, ki = 0;
        while (ti < tn && ki < kn) {
            if (t[ti] == k[ki]) { ti++; ki++; }
            else if (ignored(t[ti])) ti++;
            else break;
        }
        if (ki == kn) { found = i; length = ti - i; }
    }
    if (t) (*env)->ReleaseStringChars(env, text, t);
    if (k) (*env)->ReleaseStringChars(env, key, k);
    if (found < 0) return NULL;
    /* looked up per call: the class loader is the sandbox's under Robolectric */
    jclass integerCls = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID valueOf = (*env)->GetStaticMethodID(env, integerCls, "valueOf", "(I)Ljava/lang/Integer;");
    jobject first = (*env)->CallStaticObjectMethod(env, integerCls, valueOf, found);
    jobject second = (*env)->CallStaticObjectMethod(env, integerCls, valueOf, length);
    jclass pairCls = (*env)->FindClass(env, "android/util/Pair");
    if (pairCls == NULL) return NULL;
    jmethodID ctor = (*env)->GetMethodID(env, pairCls, "<init>", "(Ljava/lang/Object;Ljava/lang/Object;)V");
    return (*env)->NewObject(env, pairCls, ctor, first, second);
}
