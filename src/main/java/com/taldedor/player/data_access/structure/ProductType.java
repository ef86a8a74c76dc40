package com.taldedor.player.data_access.structure;

/**
 * Each doc comment's number equals the constant's ordinal(), so add new constants at the end to
 * keep them matching.
 */
public enum ProductType {
  /**
   * 0 unknown
   */
  Unknown,
  /**
   * 1 book
   */
  Book,
  /**
   * 2 lecture
   */
  Lecture,
  /**
   * 3 trainingCourse
   */
  TrainingCourse,
  /**
   * 4 radioAndTVProgram
   */
  RadioAndTVProgram,
  /**
   * 5 reserved
   */
  Reserved,
  /**
   * 6 journal
   */
  Journal,
  /**
   * 7 movie
   */
  Movie,
  /**
   * 8 Music
   */
  Music,
  /**
   * 9 Image
   */
  Image,
  /**
   * 10 Live
   */
  Live
}
