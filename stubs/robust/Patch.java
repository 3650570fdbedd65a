/* Stand-in for the Robust hot-fix runtime (no registry serves it), written from the project's calls. */
package robust;

/**
 * One patch to apply: its name, where its jar lies (set without the ".jar" ending) and the class
 * in the jar that lists the patched classes.
 */
public class Patch {
    private String name;
    private String localPath;
    private String patchesInfoImplClassFullName;

    public void setName(String name) {
        this.name = name;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPatchesInfoImplClassFullName(String patchesInfoImplClassFullName) {
        this.patchesInfoImplClassFullName = patchesInfoImplClassFullName;
    }

    public String getName() {
        return name;
    }

    /** The jar file: the path that was set, with ".jar" put back. */
    public String getLocalPath() {
        return localPath + ".jar";
    }

    public String getPatchesInfoImplClassFullName() {
        return patchesInfoImplClassFullName;
    }
}
