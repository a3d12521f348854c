// Stand-in for the host's MIB variable declaration: written from the project's callers, not the host's own code.
package cmf.psm.v1.moduleif;

public class MibVariableDeclaration {
    public final String name;

    public MibVariableDeclaration(String name) {
        this.name = name;
    }
}
