/*
 * Editions AppState derives from the package name; None means not yet detected.
 */
package app.billing2;

public enum Language {
    None,
    Universal,
    _1C,
    Java,
    CSharp,
    CPlus,
    Swift,
    Python,
    PHP,
    JavaScript,
    TypeScript,
    Golang,
    Kotlin,
    Ruby,
    Rust,
    SQL,
    SqlEN
}
