package hotfix;

/** A patched class's redirect field type; see robust.ChangeQuickRedirect. */
public interface ChangeToken extends robust.ChangeQuickRedirect {
}
