/*
 * Sorts friend entries. The main order, used by compareEntries and its copies, has four tiers.
 * Entries whose world equals the client's current world come first, then entries with a nonzero
 * world before those with world 0. Next, primaryFlag set before unset, then secondaryFlag set
 * before unset. Ties are broken by index, ascending when the first entry's world is nonzero and
 * descending when it is zero. All the Comparable and NameEntry overrides cast the other argument
 * to FriendSortKey and delegate to compareEntries with guard 1. Fields are read in multiplied form
 * (world * -1639903705, index * -1246818597), and the comparisons act on those products.
 */
package unnamed;

import net.runelite.api.Friend;

public class FriendSortKey extends PlayerEntry implements Friend {
   /**
    * Third sort tier: an entry with this set sorts ahead of one without it, once the two world
    * tiers tie.
    */
   boolean primaryFlag;
   /**
    * Fourth sort tier, checked only when primaryFlag matches on both entries.
    */
   boolean secondaryFlag;

   /**
    * Any failure, including a ClassCastException when other is not a FriendSortKey, is rethrown
    * through ExceptionWrapper with a tag.
    */
   @Override
   public int compareName(NameEntry other, int guard) {
      try {
         return compareEntries(this, (FriendSortKey) other, (byte) 1);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "th.ax(" + ')');
      }
   }

   FriendSortKey() {
   }

   @Override
   public int compareNameA(Object other) {
      // Unlike compareName, this method has no wrapper, so a failed cast propagates as a plain
      // ClassCastException.
      return compareEntries(this, (FriendSortKey) other, (byte) 1);
   }

   @Override
   public int compareNameB(Object other) {
      return compareEntries(this, (FriendSortKey) other, (byte) 1);
   }

   @Override
   public int compareNameC(Object other) {
      return compareEntries(this, (FriendSortKey) other, (byte) 1);
   }

   /**
    * Instance form of compareFriends, with this as the first entry. It uses the same tiers and the
    * same index tie-break.
    */
   int compareFriend(FriendSortKey other) {
      if (client.currentWorld * -684416369 == this.world * -1639903705 && -684416369 * client.currentWorld != other.world * -1639903705) {
         return -1;
      } else if (other.world * -1639903705 == client.currentWorld * -684416369 && client.currentWorld * -684416369 != this.world * -1639903705) {
         return 1;
      } else if (0 != this.world * -1639903705 && -1639903705 * other.world == 0) {
         return -1;
      } else if (other.world * -1639903705 != 0 && 0 == this.world * -1639903705) {
         return 1;
      } else if (this.primaryFlag && !other.primaryFlag) {
         return -1;
      } else if (!this.primaryFlag && other.primaryFlag) {
         return 1;
      } else if (this.secondaryFlag && !other.secondaryFlag) {
         return -1;
      } else if (!this.secondaryFlag && other.secondaryFlag) {
         return 1;
      } else {
         // Worked tie-break: if both world products are 0 and the index products are 3 (this) and
         // 5 (other), the result is 5 - 3 = 2. So at world 0 the higher index sorts first, while
         // at a nonzero world the lower one does.
         return 0 != this.world * -1639903705 ? this.index * -1246818597 - other.index * -1246818597 : other.index * -1246818597 - this.index * -1246818597;
      }
   }

   @Override
   public int compareTo(Object other) {
      try {
         return compareEntries(this, (FriendSortKey) other, (byte) 1);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "th.compareTo(" + ')');
      }
   }

   /**
    * Another exact copy of the compareFriend ordering.
    */
   int compareOrder(FriendSortKey other) {
      if (-684416369 * client.currentWorld == this.world * -1639903705 && -684416369 * client.currentWorld != other.world * -1639903705) {
         return -1;
      } else if (other.world * -1639903705 == -684416369 * client.currentWorld && client.currentWorld * -684416369 != -1639903705 * this.world) {
         return 1;
      } else if (0 != this.world * -1639903705 && other.world * -1639903705 == 0) {
         return -1;
      } else if (other.world * -1639903705 != 0 && 0 == this.world * -1639903705) {
         return 1;
      } else if (this.primaryFlag && !other.primaryFlag) {
         return -1;
      } else if (!this.primaryFlag && other.primaryFlag) {
         return 1;
      } else if (this.secondaryFlag && !other.secondaryFlag) {
         return -1;
      } else if (!this.secondaryFlag && other.secondaryFlag) {
         return 1;
      } else {
         return 0 != this.world * -1639903705 ? this.index * -1246818597 - other.index * -1246818597 : other.index * -1246818597 - this.index * -1246818597;
      }
   }

   /**
    * Static two-argument form of the same ordering. For example, with current world product 301,
    * an entry on world 301 against one on 302 returns -1 at the first test, whatever their flags
    * or indexes.
    */
   public static int compareFriends(FriendSortKey first, FriendSortKey second) {
      if (-684416369 * client.currentWorld == -1639903705 * first.world && -684416369 * client.currentWorld != -1639903705 * second.world) {
         return -1;
      } else if (second.world * -1639903705 == -684416369 * client.currentWorld && -684416369 * client.currentWorld != -1639903705 * first.world) {
         return 1;
      } else if (0 != first.world * -1639903705 && second.world * -1639903705 == 0) {
         return -1;
      } else if (second.world * -1639903705 != 0 && 0 == first.world * -1639903705) {
         return 1;
      } else if (first.primaryFlag && !second.primaryFlag) {
         return -1;
      } else if (!first.primaryFlag && second.primaryFlag) {
         return 1;
      } else if (first.secondaryFlag && !second.secondaryFlag) {
         return -1;
      } else if (!first.secondaryFlag && second.secondaryFlag) {
         return 1;
      } else {
         return 0 != first.world * -1639903705 ? first.index * -1246818597 - second.index * -1246818597 : second.index * -1246818597 - first.index * -1246818597;
      }
   }

   /**
    * Identical to compareFriends, test for test.
    */
   public static int orderFriends(FriendSortKey first, FriendSortKey second) {
      if (-684416369 * client.currentWorld == -1639903705 * first.world && -684416369 * client.currentWorld != -1639903705 * second.world) {
         return -1;
      } else if (second.world * -1639903705 == -684416369 * client.currentWorld && -684416369 * client.currentWorld != -1639903705 * first.world) {
         return 1;
      } else if (0 != first.world * -1639903705 && second.world * -1639903705 == 0) {
         return -1;
      } else if (second.world * -1639903705 != 0 && 0 == first.world * -1639903705) {
         return 1;
      } else if (first.primaryFlag && !second.primaryFlag) {
         return -1;
      } else if (!first.primaryFlag && second.primaryFlag) {
         return 1;
      } else if (first.secondaryFlag && !second.secondaryFlag) {
         return -1;
      } else if (!first.secondaryFlag && second.secondaryFlag) {
         return 1;
      } else {
         return 0 != first.world * -1639903705 ? first.index * -1246818597 - second.index * -1246818597 : second.index * -1246818597 - first.index * -1246818597;
      }
   }

   /**
    * Same ordering as compareFriends when guard is 1, which is what every override passes. With
    * any other guard, entering one of the world or flag branches other than the first primaryFlag
    * test throws IllegalStateException, which is then wrapped.
    */
   public static int compareEntries(FriendSortKey first, FriendSortKey second, byte guard) {
      if (first == null) {
         first.compareDetailed(first, guard);
      }

      try {
         if (-684416369 * client.currentWorld == -1639903705 * first.world) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (-684416369 * client.currentWorld != -1639903705 * second.world) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if (second.world * -1639903705 == client.currentWorld * -684416369) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (-684416369 * client.currentWorld != first.world * -1639903705) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         // Both world tiers only apply when the current-world test above did not decide. Here a
         // nonzero world beats world 0.
         if (0 != first.world * -1639903705) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (second.world * -1639903705 == 0) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if (second.world * -1639903705 != 0) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (0 == first.world * -1639903705) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         // This primaryFlag test carries no guard check, unlike the other branches.
         if (first.primaryFlag && !second.primaryFlag) {
            return -1;
         }

         if (!first.primaryFlag) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (second.primaryFlag) {
               return 1;
            }
         }

         if (first.secondaryFlag && !second.secondaryFlag) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            return -1;
         }

         if (!first.secondaryFlag && second.secondaryFlag) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            return 1;
         }

         // This tie-break is reached only when every tier above ties, and its direction depends on
         // first's world alone.
         return 0 != first.world * -1639903705 ? first.index * -1246818597 - second.index * -1246818597 : second.index * -1246818597 - first.index * -1246818597;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "th.ac(" + ')');
      }
   }

   /**
    * Same step order as compareFriend, but several tests and the tie-break multiply world and
    * index by different constants. Its results follow those products rather than the ones
    * compareEntries uses.
    */
   int compareRank(FriendSortKey other) {
      if (client.currentWorld * -684416369 == -1639903705 * this.world && -948735716 * client.currentWorld != other.world * -1968342514) {
         return -1;
      } else if (other.world * -1639903705 == client.currentWorld * -684416369 && 326225624 * client.currentWorld != this.world * 1034837035) {
         return 1;
      } else if (0 != this.world * 1777488297 && other.world * -1639903705 == 0) {
         return -1;
      } else if (other.world * -1639903705 != 0 && 0 == this.world * 413954951) {
         return 1;
      } else if (this.primaryFlag && !other.primaryFlag) {
         return -1;
      } else if (!this.primaryFlag && other.primaryFlag) {
         return 1;
      } else if (this.secondaryFlag && !other.secondaryFlag) {
         return -1;
      } else if (!this.secondaryFlag && other.secondaryFlag) {
         return 1;
      } else {
         return 0 != this.world * -1639903705 ? this.index * -465388234 - -1246818597 * other.index : -1236693150 * other.index - this.index * 82908030;
      }
   }

   @Override
   public int compareNodes(NameEntry other) {
      // compareNodes and compareNodesAlt both cast other without a wrapper, so a non-FriendSortKey
      // argument surfaces as a plain ClassCastException.
      return compareEntries(this, (FriendSortKey) other, (byte) 1);
   }

   @Override
   public int compareNodesAlt(NameEntry other) {
      return compareEntries(this, (FriendSortKey) other, (byte) 1);
   }

   /**
    * Sets slotTimers[slot] to Integer.MAX_VALUE. When slotItems is null, guard >= 1 returns
    * quietly and a lower guard throws. When slotTimers is null, guard >= 1 also returns without
    * setting anything, while a lower guard first allocates slotTimers with slotItems' length. An
    * out-of-range slot throws ArrayIndexOutOfBoundsException, which is then wrapped.
    */
   static final void markSlotUnset(ActorEntity component, int slot, byte guard) {
      try {
         if (null == component.slotItems) {
            if (guard >= 1) {
               return;
            }

            throw new RuntimeException();
         } else {
            if (null == component.slotTimers) {
               if (guard >= 1) {
                  return;
               }

               component.slotTimers = new int[component.slotItems.length];
            }

            component.slotTimers[slot] = Integer.MAX_VALUE;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "th.az(" + ')');
      }
   }

   /**
    * The first tier matches compareEntries, but the later tiers read different fields. The nonzero
    * test pairs this.index with other.score, the flag tests pair this.secondaryFlag with
    * other.primaryFlag, and the tie-break subtracts score products.
    */
   int compareDetailed(FriendSortKey other, byte guard) {
      try {
         if (-684416369 * client.currentWorld == -1639903705 * this.world) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (client.currentWorld * -684416369 != other.world * -1639903705) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if (other.world * -1639903705 == client.currentWorld * -684416369) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (client.currentWorld * -684416369 != this.world * -1639903705) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         if (0 != this.index * -1639903705) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (other.score * -1639903705 == 0) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return -1;
            }
         }

         if (other.score * -1639903705 != 0) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (0 == this.index * -1639903705) {
               if (guard != 1) {
                  throw new IllegalStateException();
               }

               return 1;
            }
         }

         if (this.secondaryFlag && !other.primaryFlag) {
            return -1;
         }

         if (!this.primaryFlag) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            if (other.primaryFlag) {
               return 1;
            }
         }

         if (this.secondaryFlag && !other.primaryFlag) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            return -1;
         }

         if (!this.primaryFlag && other.primaryFlag) {
            if (guard != 1) {
               throw new IllegalStateException();
            }

            return 1;
         }

         return 0 != this.world * -1639903705 ? -1246818597 * this.index - other.score * -1246818597 : other.score * -1246818597 - this.score * -1246818597;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "th.ac(" + ')');
      }
   }
}
