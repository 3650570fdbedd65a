package l0;

/** A patched class's redirect field type; see robust.ChangeQuickRedirect. */
public interface a_2 extends robust.ChangeQuickRedirect {
}
