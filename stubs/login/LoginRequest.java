// Stand-in for Facebook Login: the login request handed to the login activity.
package login;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class LoginRequest implements Parcelable {
    public final Set<?> permissions;
    public final String authId;
    public String loginBehavior = "NATIVE_WITH_FALLBACK";
    public boolean isReauthorize;
    public String extraTarget;
    public boolean resetFlag;
    public boolean isFamilyLogin;
    public boolean skipFlag;
    private final String appId, nonce;
    public final String codeVerifier, codeChallenge;
    public final ChallengeMethod challengeMethod;

    public LoginRequest(Set<?> permissions, String appId, String authId, String nonce,
            String codeVerifier, String codeChallenge, ChallengeMethod challengeMethod) {
        this.permissions = permissions;
        this.appId = appId;
        this.authId = authId;
        this.nonce = nonce;
        this.codeVerifier = codeVerifier;
        this.codeChallenge = codeChallenge;
        this.challengeMethod = challengeMethod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        String[] perms = new String[permissions.size()];
        int i = 0;
        for (Object p : permissions) perms[i++] = String.valueOf(p);
        out.writeStringArray(perms);
        out.writeString(appId);
        out.writeString(authId);
        out.writeString(nonce);
        out.writeString(codeVerifier);
        out.writeString(codeChallenge);
        out.writeString(challengeMethod.name());
        out.writeString(loginBehavior);
        out.writeString(extraTarget);
        out.writeBooleanArray(new boolean[] {isReauthorize, resetFlag, isFamilyLogin, skipFlag});
    }

    public static final Creator<LoginRequest> CREATOR = new Creator<LoginRequest>() {
        @Override
        public LoginRequest createFromParcel(Parcel in) {
            LoginRequest r = new LoginRequest(new LinkedHashSet<>(Arrays.asList(in.createStringArray())),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    ChallengeMethod.valueOf(in.readString()));
            r.loginBehavior = in.readString();
            r.extraTarget = in.readString();
            boolean[] b = in.createBooleanArray();
            r.isReauthorize = b[0];
            r.resetFlag = b[1];
            r.isFamilyLogin = b[2];
            r.skipFlag = b[3];
            return r;
        }

        @Override
        public LoginRequest[] newArray(int size) {
            return new LoginRequest[size];
        }
    };
}
