package patch;

/** A patched class's redirect field type; see robust.ChangeQuickRedirect. */
public interface PatchRedirect extends ChangeToken {
}
