/*
 * removeVideoLogo: RemoveVideoLoagoAct.remLogo(String...) runs its argument vector, "ffmpeg"
 * first, with the ffmpeg executable, waits for it and returns its exit status (-1 when it
 * could not be run or did not exit). The delogo box is in the stored frame's pixels, while this
 * ffmpeg turns a rotated input upright before filtering: -noautorotate keeps the frames as
 * stored, and the output keeps the input's rotation.
 */
#include <jni.h>
#include <fcntl.h>
#include <spawn.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>

extern char **environ;

JNIEXPORT jint JNICALL
Java_misaren_remove_logo_RemoveVideoLoagoAct_remLogo(JNIEnv *env, jclass cls, jobjectArray args)
{
    jsize n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(n + 2, sizeof(char *));
    for (jsize i = 0; i < n; i++) {
        jstring s = (*env)->GetObjectArrayElement(env, args, i);
        const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
        argv[i == 0 ? 0 : i + 1] = strdup(chars);
        (*env)->ReleaseStringUTFChars(env, s, chars);
        (*env)->DeleteLocalRef(env, s);
    }

    argv[1] = strdup("-noautorotate");

    /* ffmpeg reads keys from stdin: give it none */
    posix_spawn_file_actions_t actions;
    posix_spawn_file_actions_init(&actions);
    posix_spawn_file_actions_addopen(&actions, 0, "/dev/null", O_RDONLY, 0);
    pid_t pid;
    int status, result = -1;
    if (posix_spawnp(&pid, argv[0], &actions, NULL, argv, environ) == 0
            && waitpid(pid, &status, 0) == pid && WIFEXITED(status)) {
        result = WEXITSTATUS(status);
    }
    posix_spawn_file_actions_destroy(&actions);

    for (jsize i = 0; i <= n; i++) {
        free(argv[i]);
    }
    free(argv);
    return result;
}
