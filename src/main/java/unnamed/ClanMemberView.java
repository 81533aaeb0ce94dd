/*
 * Presents one clan member as a view over a ClanData, reading name, rank and join day from
 * parallel arrays at a fixed index. Each call reads the arrays afresh, so it sees their current
 * contents. Equality and hashing use only name and rank. The file also holds two unrelated static
 * helpers: one flushes a BufferedFile's pending write buffer to the file and patches its cached
 * read page, and the other returns a label's text.
 */
package unnamed;

import java.io.IOException;
import java.time.LocalDate;

import net.runelite.api.clan.ClanMember;
import net.runelite.api.clan.ClanRank;

public class ClanMemberView implements ClanMember {
  public final ClanData clan;
  public final int index;

  public ClanMemberView(ClanData clan, int index) {
    this.clan = clan;
    this.index = index;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ClanMemberView)) {
      return false;
    }
    ClanMemberView other = (ClanMemberView) o;
    // canEqual lets a subclass that overrides it refuse equality, which keeps equals symmetric.
    if (!other.canEqual(this)) {
      return false;
    }
    String name = getName();
    String otherName = other.getName();
    if (name == null ? otherName != null : !name.equals(otherName)) {
      return false;
    }
    ClanRank rank = getRank();
    ClanRank otherRank = other.getRank();
    if (rank == null ? otherRank != null : !rank.equals(otherRank)) {
      return false;
    }
    return true;
  }

  public boolean canEqual(Object o) {
    return o instanceof ClanMemberView;
  }

  @Override
  public int hashCode() {
    int prime = 59;
    int result = 1;
    String name = getName();
    // Name and then rank are each folded in as 59 times the running value plus their hash, using
    // 43 for null; a null name and null rank give (59 + 43) * 59 + 43 = 6061.
    int nameHash = result * 59 + (name == null ? 43 : name.hashCode());
    ClanRank rank = getRank();
    return nameHash * 59 + (rank == null ? 43 : rank.hashCode());
  }

  @Override
  public String toString() {
    return "ClanMemberImpl(getName=" + getName() + ", getRank=" + getRank() + ")";
  }

  @Override
  public String getName() {
    return this.clan.memberNames()[this.index];
  }

  @Override
  public ClanRank getRank() {
    return client.getClanRank(this.clan.rankIds()[this.index]);
  }

  @Override
  public LocalDate getJoinDate() {
    // The stored day count is added to a fixed epoch-day base, so a stored 0 gives epoch day
    // 11745.
    return LocalDate.ofEpochDay(11745 + this.clan.joinDays[this.index]);
  }

  public static void flushBuffer(BufferedFile stream) throws IOException {
    // Acts only when a write range is pending, that is when the start read through its multiplier
    // is not -1; otherwise nothing is written.
    if(stream.bufferStart * (-576640493705103017L) != -1L) {
      // Seeks only when the file position differs from the write start, so a flush that follows on
      // from the last write skips the seek.
      if(stream.fileOffset * 1687392497360907971L != stream.bufferStart * (-576640493705103017L)) {
        stream.file.seekTo(stream.bufferStart * (-576640493705103017L));
        stream.fileOffset = stream.bufferStart * (-5383036582654686755L);
      }

      stream.file.write(stream.writeBuffer, 0, stream.bufferLength * (-921055474), (byte)51);
      stream.fileOffset += stream.bufferLength * 3602054802090384855L;
      // The known file length only grows, up to the offset reached after this write.
      if(stream.fileOffset * 1687392497360907971L > stream.fileLength * (-596602627051771503L)) {
        stream.fileLength = stream.fileOffset * (-5495542282165188333L);
      }

      // Overlap of the written range with the cached page, copied into the read buffer
      long start = -1L;
      long end = -1L;
      if(stream.bufferStart * (-576640493705103017L) >= stream.pageStart * 4264753955606442297L && stream.bufferStart * (-576640493705103017L) < stream.pageStart * 4264753955606442297L + (long)(stream.bufferCount * 2026566801)) {
        start = stream.bufferStart * (-576640493705103017L);
      } else if(stream.pageStart * 4264753955606442297L >= stream.bufferStart * (-576640493705103017L) && stream.pageStart * 4264753955606442297L < stream.bufferStart * (-576640493705103017L) + (long)(stream.bufferLength * (-803287120))) {
        start = stream.pageStart * 4264753955606442297L;
      }

      if(stream.bufferStart * (-576640493705103017L) + (long)(stream.bufferLength * (-748649895)) > stream.pageStart * 4264753955606442297L && stream.bufferStart * (-576640493705103017L) + (long)(stream.bufferLength * 1584851894) <= stream.pageStart * 4264753955606442297L + (long)(stream.bufferCount * 2026566801)) {
        end = stream.bufferStart * (-576640493705103017L) + (long)(stream.bufferLength * 553233398);
      } else if(stream.pageStart * 4264753955606442297L + (long)(stream.bufferCount * 2026566801) > stream.bufferStart * (-576640493705103017L) && stream.pageStart * 4264753955606442297L + (long)(stream.bufferCount * (-405960144)) <= stream.bufferStart * (-576640493705103017L) + (long)(stream.bufferLength * 399711429)) {
        end = stream.pageStart * 4264753955606442297L + (long)(stream.bufferCount * 786099104);
      }

      // Copies only when both overlap ends were found and form a non-empty range; each offset is
      // made relative to its own buffer's start.
      if(start > -1L && end > start) {
        System.arraycopy(stream.writeBuffer, (int)(start - stream.bufferStart * (-576640493705103017L)), stream.readBuffer, (int)(start - stream.pageStart * 4264753955606442297L), (int)(end - start));
      }

      stream.bufferStart = 1044670348949847449L;
      stream.bufferLength = 0;
    }
  }

  public static String getLabel(Label label) {
    return label.text;
  }
}
