// Stand-in for AndroidX Activity: the kind of launch a launcher makes.
package androidx.activity.result.contract;

/**
 * Unlike AndroidX, it has no createIntent or parseResult.
 */
public abstract class ActivityResultContract {}
