// Stand-in for the host framework's CommandArtifact: what a command leaves behind (nothing here).
package javax.baja.ui;

public interface CommandArtifact
{
}
