/*
 * Five search options, each named in lowercase with an include_ prefix.
 */
package com.taldedor.player.data_access.structure;

public enum SearchType {
    include_contents, include_persons, include_publishers, include_subjects, include_tags
}
