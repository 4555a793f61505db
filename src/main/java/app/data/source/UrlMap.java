package app.data.source;

import java.util.HashMap;

import app.billing2.Language;

/**
 * Download address per source language.
 */
public final class UrlMap extends HashMap<Language, String> {
}
