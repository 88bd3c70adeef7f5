// Stands in for the CDC engine's client library; written from the callers in this project.
package omnienterprise.metadata.model;

/**
 * Kinds of files a listener describes and hands out: its own logs, a project's kernel logs, the
 * model XML files and the IBM i change selector logs. The names match the project's FileType.
 */
public enum CDCFileType {
    LISTENER,
    KERNEL,
    XML,
    IBMI
}
