package l0;

/** A patched class's redirect field type; see robust.ChangeQuickRedirect. */
public interface ChangeQuickRedirect extends robust.ChangeQuickRedirect {
}
